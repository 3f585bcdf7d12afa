/*
 * Stand-in for the native library "keys" that utils/SecurityUtil.java loads (libkeys.so).
 * It returns this project's own stand-in keys, not the product's; the stand-in server
 * (stubs/server) holds the matching private key and secrets. Every value is Base64:
 *   getA: 12 XOR key bytes (local user files, SdkUtils.xorWithSecretKey)
 *   getB: the 8-character DES key of CipherUtils (SdkUtils.decryptData)
 *   getC: the request signing secret (EncodeUtils.getSignKey)
 *   getE: the RSA-1024 public key, itself Base64 of X.509 DER (EncryptUtil)
 *   getF: the md5 secret of SdkUtils.computeLoginSign
 * Built by the pom with gcc into target/native/libkeys.so.
 */
#include <jni.h>

#define KEY(name, value) \
	JNIEXPORT jstring JNICALL Java_com_zaltatro_game_sdk_utils_SecurityUtil_##name(JNIEnv *env, jclass cls) \
	{ return (*env)->NewStringUTF(env, value); }

KEY(getA, "i6xurk95sy7PiP3V")
KEY(getB, "NmxnZEZxZVc=")
KEY(getC, "a3lCRm82bVlKZnFCYjE5cA==")
KEY(getE, "TUlHZk1BMEdDU3FHU0liM0RRRUJBUVVBQTRHTkFEQ0JpUUtCZ1FDMHJkMkdvenRySGgxZ1Y0K1VwUUpaMXJTSE9CVHg5Y0Vqck1RcnNad1JiU2FuZmZvVVlWVm5NR0tnbmRPdXZNb0J6L29RTkVpTUZEKzMxeWZFLzRvYS9KYTJDVnNTZmE3TVQ1OG83K05Mc0NGYXlUVnZPY013S25qaHpwNFJRNHBsaklZTGI3MGl0N0c4UVRZdUZDZ3RxMlRJVVE3STduVUlqWGQ2cDIyMmV3SURBUUFC")
KEY(getF, "TFlFOExIU1FwOTRGUTlSZQ==")

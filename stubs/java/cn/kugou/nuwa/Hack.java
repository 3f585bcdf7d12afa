// Stand-in: the hot-fix marker class that patched dex files reference; the SDK only names Hack.class.
package cn.kugou.nuwa;

public class Hack {
}

/*
 * Runs payments through several channels and keeps the exchange-rate data that the recharge
 * screens display. Each pay method calls its request object on the calling thread and reports
 * through a callback. The only exception is the Alipay result, which is posted to the main looper
 * first. refreshExchangeRatio stores a successful response in the static exchangeInfo, and the
 * ratio, bonus and tip methods then read it; until that happens they return their defaults. The
 * last pay mode and a per-user security-setting flag are kept in files under StoragePaths, and
 * each is used only when the SD card is available.
 */
package com.zaltatro.game.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zaltatro.framework.base.LogUtil;
import android.support.v4.app.Fragment;
import com.zaltatro.game.sdk.account.CardPayApi;
import com.zaltatro.game.sdk.account.CardPayApi.CardPayResponse;
import com.zaltatro.game.sdk.account.ExchangeInfoApi;
import com.zaltatro.game.sdk.account.ExchangeInfoApi.ExchangeInfoResult;
import com.zaltatro.game.sdk.account.KubiPayTask;
import com.zaltatro.game.sdk.account.KubiPayTask.KubiPayResponse;
import com.zaltatro.game.sdk.account.MobilePayService;
import com.zaltatro.game.sdk.account.MobilePayService.MobilePayResult;
import com.zaltatro.game.sdk.account.PayCheckApi;
import com.zaltatro.game.sdk.account.PayCheckApi.PayCheckResponse;
import com.zaltatro.game.sdk.account.SmsPayApi;
import com.zaltatro.game.sdk.account.SmsPayApi.SmsPayResponse;
import com.zaltatro.game.sdk.callback.BindCallback;
import com.zaltatro.game.sdk.callback.MessageCallback;
import com.zaltatro.game.sdk.callback.PayCallback;
import com.zaltatro.game.sdk.callback.ResultCallback;
import com.zaltatro.game.sdk.callback.SmsCallback;
import com.zaltatro.game.sdk.callback.StateCallback;
import com.zaltatro.game.sdk.entity.PayOrderInfo;
import com.zaltatro.game.sdk.entity.PayParams;
import com.zaltatro.game.sdk.entity.PhoneCardParams;
import com.zaltatro.game.sdk.entity.RateRange;
import com.zaltatro.game.sdk.entity.RechargeParams;
import com.zaltatro.game.sdk.ui.activity.UPPayBridgeActivity;
import com.zaltatro.game.sdk.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

	/**
	 * Last successful exchange response; it stays null until the first request succeeds. The
	 * delayed expiry task clears only its discount, so isRecommendOpen stays true while
	 * hasExchangeInfo turns false.
	 */
	private static ExchangeInfoResult exchangeInfo = null;

	/**
	 * -1 means nothing has been loaded yet; loadPayMode and savePayMode fill this cache.
	 */
	private static int payMode = -1;

	/**
	 * Set true when a refresh finds a discount, unless the caller has overridden it. It is set
	 * false whenever a successful refresh finds no discount, even after an override.
	 */
	private static boolean showRedPoint = false;
	
	/**
	 * Becomes true on the first setRedPointShown call and is never reset, so later discounts can
	 * no longer switch the red point on.
	 */
	private static boolean redPointOverridden = false;

	/**
	 * 支付宝支付
	 * 
	 * @param activity
	 * @param alipayMSG
	 * @param listener
	 */
	public static void payWithAlipay(final Activity activity,
			final String alipayMSG, final ResultCallback listener) {
		if (listener == null) {
			throw new RuntimeException("OnAliPayListener can't be null");
		}
		// Handler bound to the main looper, so the listener is called on the UI thread whatever
		// thread pay() ran on.
		Handler mAliPayHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
                try {
                    String strRet = (String) msg.obj;
                    switch (msg.what) {
                        case 1:
                            try {
                                // The status sits between "resultStatus={" and "};memo=". Adding
                                // the full 14-character marker length skips the opening brace. For
                                // example, "resultStatus={6001};memo={...}" gives the substring
                                // "6001". Missing markers make substring throw, and that lands in
                                // the generic failure branch below.
                                String tradeStatus = "resultStatus={";
                                int imemoStart = strRet.indexOf("resultStatus=");
                                imemoStart += tradeStatus.length();
                                int imemoEnd = strRet.indexOf("};memo=");
                                tradeStatus = strRet.substring(imemoStart, imemoEnd);

                                // 9000 is reported through onStart. 8000 gets a fixed processing
                                // message with code "-1". Any other status is translated through
                                // the resource arrays and passed on with its own code.
                                if (tradeStatus.equals("9000")) {
                                    listener.onStart();
                                } else if (TextUtils.equals(tradeStatus, "8000")) {
                                    listener.onResult("正在处理交易，请稍候", "-1");
                                } else {
                                    listener.onResult(getAlipayResultMessage(activity, tradeStatus), tradeStatus);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onResult("支付宝交易失败，发生了异常", "-1");
                            }
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
		};
		// pay() returns only when the Alipay flow ends; its raw result string is then handed to
		// the handler as message 1.
		PayTask alipay = new PayTask(activity);
		final String result = alipay.pay(alipayMSG);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		mAliPayHandler.sendMessage(msg);
	}

	/**
	 * Looks up two string arrays by resource name at run time and pairs them by index, so code i
	 * maps to message i. A code that is not in the array yields null.
	 */
	private static String getAlipayResultMessage(Context context, String code) {
		String[] resultCode = context.getResources().getStringArray(
				context.getResources().getIdentifier("kg_alipay_result_code",
						"array", context.getPackageName()));
		String[] resultMsg = context.getResources().getStringArray(
				context.getResources().getIdentifier("kg_alipay_result_msg",
						"array", context.getPackageName()));
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < resultCode.length; i++) {
			map.put(resultCode[i], resultMsg[i]);
		}
		return map.get(code);
	}

	/**
	 * 点卡支付
	 * 
	 * @param requestParams
	 * @param listener
	 */
	public static void payByCard(final RechargeParams requestParams,
			final SmsCallback listener) {
		if (listener == null) {
			throw new RuntimeException("OnCardPayListener can't be null");
		}
		// The response is checked at three levels: transport (isOk), business (isSuccess), then a
		// non-empty order id. Only a response that passes all three reaches onSuccess; each failed
		// level sends its own message to onFailed.
		MobilePayService httpTask = new MobilePayService();
		MobilePayResult response = httpTask.sendRecharge(requestParams);
		if (response != null && response.isOk()) {
			if (response.isSuccess()) {
				if (!TextUtils.isEmpty(response.getOrderId())) {
                	listener.onSuccess(response.getOrderId());
                } else {
                    listener.onFailed(response.getMessage());
                }	
			} else {
				listener.onFailed(response.getErrorMsg());
			}
		} else {
			listener.onFailed("网络异常，请检查网络连接！");
		}
	}

    /**
     * Same decision tree as payByCard, but it goes through CardPayApi and reads the order id from
     * getResultOrderId.
     */
    public static void payByCardLegacy(final RechargeParams requestParams, final SmsCallback listener) {
        if (listener == null) {
            throw new RuntimeException("OnCardPayListener can't be null");
        }
        CardPayApi httpTask = new CardPayApi();
        CardPayResponse response = httpTask.recharge(requestParams);
        if (response != null && response.isOk()) {
            if (response.isSuccess()) {
            	if (!TextUtils.isEmpty(response.getResultOrderId())) {
                	listener.onSuccess(response.getResultOrderId());
                } else {
                    listener.onFailed(response.getMessage());
                }
            } else {
                listener.onFailed(response.getErrorMsg());
            }
        } else {
            listener.onFailed("网络异常，请检查网络连接！");
        }
    }
	/**
	 * 短信支付
	 * 
	 * @param params
	 * @param listener
	 */
	public static void payBySms(PayParams params,
			final PayCallback listener) {
		if (listener == null) {
			throw new RuntimeException("OnSmsPayListener can't be null");
		}
		SmsPayApi httpTask = new SmsPayApi();
		SmsPayResponse response = httpTask.requestSmsPay(params);
		if (response != null && response.isOk()) {
			if (response.isSuccess()) {
				if (!TextUtils.isEmpty(response.getResultOrderId())) {
                	// Besides the order id, the response's URL, params and description are passed
                	// on, so the caller can go on with the SMS step.
                	listener.onSuccess(response.getResultOrderId(), response.getResultUrl(), response.getResultParams(), response.getResultDesc());
                } else {
                    listener.onFailed(response.getMessage());
                }	
			} else {
				listener.onFailed(response.getErrorMsg());
			}
		} else {
			listener.onFailed("网络异常，请检查网络连接！");
		}
	}

	public static void payByKubi(PayOrderInfo requestParams,
			final BindCallback listener) {
		if (listener == null) {
			throw new RuntimeException("OnKubiPayListener can't be null");
		}
		KubiPayTask httpTask = new KubiPayTask();
		KubiPayResponse response = httpTask.requestKubiPay(requestParams);
		if (response != null && response.isOk()) {
			if (response.isSuccess()) {
				// Result code "1" counts as success and reports the remaining balance. Any other
				// code sends the server's result message to onFailed.
				if ("1".equals(response.getResultCode())) {
					listener.onSuccess(response.getLeftKubi());
				} else {
					listener.onFailed(response.getResultMessage());
				}
			} else {
				listener.onFailed(response.getErrorMsg());
			}
		} else {
			listener.onFailed("网络异常，请检查网络连接！");
		}
	}

	/**
	 * 检查支付结果
	 * 
	 * @param username
	 * @param orderId
	 * @param chargeType
	 * @param listener
	 */
	public static void checkPayResult(String username, String orderId,
			int chargeType, final StateCallback listener) {
		if (listener == null) {
			throw new RuntimeException("OnPayCheckListener can't be null");
		}
		PayCheckApi httpTask = new PayCheckApi();
		PayCheckResponse response = httpTask.queryRechargeStatus(username,
				orderId, chargeType);
		if (response != null && response.isOk()) {
			if (response.isSuccess()) {
				// Result code "1" maps to onStart and "0" to onStop. Any other code goes to
				// onFailed with the response message.
				if ("1".equals(response.getResultCode())) {
					listener.onStart();
				} else if ("0".equals(response.getResultCode())) {
					listener.onStop();
				} else {
					listener.onFailed(response.getMessage());
				}
			} else {
				listener.onFailed(response.getErrorMsg());
			}
		} else {
			listener.onFailed("网络异常，请检查网络连接！");
		}
	}

	/**
	 * 银联支付
	 * 
	 * @param activity
	 * @param requestCode
	 * @param requestParams
	 */
	public static void startUnionPay(Activity activity, int requestCode, PhoneCardParams requestParams) {
		// The parameters travel to UPPayBridgeActivity under the key "request_params". The outcome
		// comes back through the activity's onActivityResult with this requestCode.
		Intent intent = new Intent(activity, UPPayBridgeActivity.class);
		intent.putExtra("request_params", requestParams);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 银联支付
	 * 
	 * @param fragment
	 * @param requestCode
	 * @param requestParams
	 */
	public static void startUnionPayFromFragment(Fragment fragment, int requestCode, PhoneCardParams requestParams) {
		// Launching through the fragment routes the result to the fragment's own onActivityResult.
		// The fragment must be attached so that getActivity supplies the Intent's context.
		Intent intent = new Intent(fragment.getActivity(), UPPayBridgeActivity.class);
		intent.putExtra("request_params", requestParams);
		fragment.startActivityForResult(intent, requestCode);
	}

	// 兑换比例请求的重试次数
	private static int retryCount = 0;

	/**
	 * True while a delayed discount-expiry refresh is scheduled; it keeps a second timer from
	 * being posted.
	 */
	private static boolean requestPending = false;

	/**
	 * Each call starts a new thread and counts an attempt before requesting. A failure retries
	 * only while retryCount < 2. The first call makes the count 1; if it fails, a retry makes it
	 * 2, and if that fails too, no more retries follow. A success resets the count to 0.
	 */
	public static void refreshExchangeRatio() {
		new Thread() {

			public void run() {
				retryCount++;
				// "-1" is the charge type sent for the general refresh.
				requestExchangeRatio("-1", new MessageCallback() {

					@Override
					public void onMessage(String errorMsg) {
						if (retryCount < 2) {
							refreshExchangeRatio();
						}
					}
				});
			};
		}.start();
	}

	private static void requestExchangeRatio(String chargeType,
			final MessageCallback listener) {
		if (listener == null) {
			throw new RuntimeException("OnRequestExchageInfoListener can't be null");
		}
		LogUtil.d("requestExchangeRatio", "request exchange ratio");
		ExchangeInfoApi task = new ExchangeInfoApi();
		ExchangeInfoResult response = task.requestExchangeInfo(chargeType);
		if (response != null && response.isOk()) {
			// The new response replaces the cached one even when it carries no discount.
			exchangeInfo = response;
			retryCount = 0;
			if (hasExchangeInfo()) {
				if (!redPointOverridden) {
					showRedPoint = true;
				}
				LogUtil.d("requestExchangeRatio", "next request = " + exchangeInfo.getDiscount().getNextRequestLeftTime());
				// The delay is given in seconds and converted to milliseconds for postDelayed; for
				// example, 30 becomes 30000 ms. When it fires, the task drops the discount so
				// bonuses and discount texts stop applying, broadcasts the change, releases the
				// pending flag and fetches fresh data.
				if (exchangeInfo.getDiscount().getNextRequestLeftTime() > 0 && !requestPending) {
					requestPending = true;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

						@Override
						public void run() {
							exchangeInfo.setDiscount(null);
							Intent intent = new Intent("com.zaltatro.game.sdk.action_youbi_ratio_change");
							SDKCore.getAppContext().sendBroadcast(intent);
							requestPending = false;
							refreshExchangeRatio();
						}
					}, exchangeInfo.getDiscount().getNextRequestLeftTime() * 1000);
				}
			} else {
				showRedPoint = false;
			}

			// 发出通知
			Context context = SDKCore.getAppContext();
			Intent intent = new Intent("com.zaltatro.game.sdk.action_youbi_ratio_change");
			context.sendBroadcast(intent);
		} else {
			// The server's error message is used when there is one; otherwise a generic network
			// message is sent.
			if (response != null && response.getErrorMsg() != null) {
				listener.onMessage(response.getErrorMsg());
			} else {
				listener.onMessage("网络异常，请检查网络连接！");
			}
		}
	}

	/**
	 * 计算赠送数额
	 * 
	 * @param money
	 */
	public static int getBonusAmount(int money) {
		// Returns 0 when there is no discount, when money <= 0, when no range matches, or when the
		// type is neither 1 nor 2.
		double bonusMultiple = 0.0;
		if (exchangeInfo != null && exchangeInfo.getDiscount() != null && money > 0) {
			int type = exchangeInfo.getDiscount().getDiscountType();
			ArrayList<RateRange> rates = exchangeInfo.getDiscount().getRatio();
			// Type 1 applies the matching range's ratio as a flat multiple, independent of money.
			// Type 2 scales the ratio by money. Ranges here are half-open, [min, max).
			if (type == 1) {
				for (int i = 0; i < rates.size(); i++) {
					if (money < rates.get(i).getMax() && money >= rates.get(i).getMin()) {
						bonusMultiple = rates.get(i).getRatio();
						break;
					}
				}
			} else if (type == 2) {
				for (int i = 0; i < rates.size(); i++) {
					if (money < rates.get(i).getMax() && money >= rates.get(i).getMin()) {
						bonusMultiple = rates.get(i).getRatio() * money;
						break;
					}
				}
			}
		}
		// The multiple is converted with the coin ratio and truncated. For example, with type 2,
		// range [10,100) and ratio 0.1, money 50 and coin ratio 100, the result is 0.1*50*100 =
		// 500.
		return (int) (bonusMultiple * PayManager.getExchangeRate());
	}

	/**
	 * 是否获取过酷币兑换比例
	 */
	public static boolean hasExchangeInfo() {
		// Requires the discount as well as the response, so this turns false once the expiry timer
		// clears the discount.
		if (exchangeInfo != null && exchangeInfo.getDiscount() != null) {
			return true;
		}
		return false;
	}

	/**
	 * 获取活动名称
	 * 
	 * @return 名称
	 */
	public static String getExchangeName() {
		if (exchangeInfo != null && exchangeInfo.getDiscount() != null) {
			return exchangeInfo.getDiscount().getTitle();
		}
		return "";
	}

	/**
	 * 获取活动描述
	 * 
	 * @return 描述
	 */
	public static String getExchangeDesc() {
		if (exchangeInfo != null && exchangeInfo.getDiscount() != null) {
			return exchangeInfo.getDiscount().getSubTitle();
		}
		return "";
	}

	/**
	 * 获取活动提示
	 */
	public static String getExchangeTip() {
		if (exchangeInfo != null && exchangeInfo.getDiscount() != null) {
			return exchangeInfo.getDiscount().getDetail();
		}
		return "";
	}

	/**
	 * 充值列表：获取每个渠道的充值比例
	 * 
	 * @param chargeType
	 */
	public static double getChargeRatio(int chargeType, int money) {
		// 1.0 is returned only when no data has been fetched. With data present, an unlisted
		// charge type, a missing list or an unmatched amount all give 0.0 from findRatio.
		double chargeRatio = 1.0;
		if (exchangeInfo != null) {
			HashMap<String, ArrayList<RateRange>> rateMap = exchangeInfo.getRatioMap();
			ArrayList<RateRange> rateList = null;
			switch (chargeType) {
			case 0:
				rateList = rateMap.get("charge_0");
				break;
			case 28:
				rateList = rateMap.get("charge_28");
				break;
			case 29:
				rateList = rateMap.get("charge_29");
				break;
			case 34:
				rateList = rateMap.get("charge_34");
				break;
			case 43:
				rateList = rateMap.get("charge_43");
				break;
			case 44:
				rateList = rateMap.get("charge_44");
				break;
			case 48:
				rateList = rateMap.get("charge_48");
				break;
			default:
				break;
			}
			chargeRatio = findRatio(rateList, money);

		}

		return chargeRatio;
	}

	/**
	 * 充值提交界面：获取充值后可以获得的游币数量
	 * 
	 * @return 游币数量
	 */
	public static String getExchangeText(int chargeType, int moneyNum) {
		// Multiplies the amount by the channel ratio and the "game" ratio, truncates, and appends
		// the server unit. For example, 10 * 1.0 * 10 gives "100" plus the unit. It returns ""
		// when either ratio is 0.
		double chargeRatio = 1.0;
		double gameRatio = 1.0;
		if (exchangeInfo != null) {
			HashMap<String, ArrayList<RateRange>> rateMap = exchangeInfo.getRatioMap();
			ArrayList<RateRange> rateList = null;
			// 获取充值方式比例
			chargeRatio = getChargeRatio(chargeType, moneyNum);
			// 获取游戏兑换比例
			rateList = rateMap.get("game");
			gameRatio = findRatio(rateList, moneyNum);

			double canExchangeNum = moneyNum * chargeRatio * gameRatio;
			if (canExchangeNum > 0) {
				return (int) canExchangeNum + exchangeInfo.getUnit();
			}

		}

		return "";
	}

	public static int getDefaultRatioPercent() {
		int percent = 50;

		if (exchangeInfo != null) {
			HashMap<String, ArrayList<RateRange>> rateMap = exchangeInfo.getRatioMap();
			ArrayList<RateRange> rateList = null;
			// Only the first range of charge_44 is read. A ratio of 0.95 becomes 95 after
			// truncation. Without data, or with an empty list, the result is 50.
			rateList = rateMap.get("charge_44");
			if (rateList != null && rateList.size() > 0) {
				double rate = rateList.get(0).getRatio();

				percent = (int) (rate * 100);
			}
		}

		return percent;
	}

	public static String getCanExchangeText(int money, int mode) {
		// Other modes, and modes whose ranges don't match, keep the raw amount without applying
		// the coin ratio.
		double canExchangeNum = money;

		if (exchangeInfo != null) {
			HashMap<String, ArrayList<RateRange>> rateMap = exchangeInfo.getRatioMap();
			ArrayList<RateRange> rateList = null;
			switch (mode) {
			case 28:
				rateList = rateMap.get("charge_28");
				if (rateList != null && rateList.size() > 0) {
					for (RateRange range : rateList) {
						// Both bounds are inclusive, and the loop doesn't break, so the last
						// matching range wins. For example, money 10, range [0,100], ratio 0.9 and
						// coin ratio 100 give 900.0.
						if (range.getMin() <= money && range.getMax() >= money) {
							canExchangeNum = money * range.getRatio() * PayManager.getExchangeRate();
						}
					}
				}
				break;
			case 43:
				rateList = rateMap.get("charge_43");
				if (rateList != null && rateList.size() > 0) {
					for (RateRange range : rateList) {
						if (range.getMin() <= money && range.getMax() >= money) {
							canExchangeNum = money * range.getRatio() * PayManager.getExchangeRate();
						}
					}
				}
				break;
			default:
				break;
			}
		}

		// 赠送游币数
		canExchangeNum = canExchangeNum + getBonusAmount(money);

		// The total is a double, so the text carries a decimal part, such as "900.0游币".
		return canExchangeNum + "游币";
	}

	/**
	 * 充值列表：根据充值方式获取文案
	 * 
	 * @param chargeType
	 * @return string
	 */
	public static String getRatioTips(int chargeType, boolean isRechargeYoubi) {
		String text = "";
		if (exchangeInfo != null) {
			HashMap<String, ArrayList<RateRange>> rateMap = exchangeInfo.getRatioMap();
			ArrayList<RateRange> rateList = null;
			ArrayList<RateRange> gameList = rateMap.get("game");
			StringBuffer sb = new StringBuffer();
			String unit = exchangeInfo.getUnit();
			if (isRechargeYoubi) {
				unit = "游币";
			}
			// The game ratio is read at amount 1. When the recharge is in 游币, the coin ratio
			// replaces it.
			double gameRatio = findRatio(gameList, 1);
			if (isRechargeYoubi) {
				gameRatio = getExchangeRate();
			}
			switch (chargeType) {
			case 0:
				rateList = rateMap.get("charge_0");
				if (rateList != null && rateList.size() > 0) {
					for (RateRange range : rateList) {
						// Each range becomes one line, chosen by whether min is 0 and max is
						// Integer.MAX_VALUE. Since min is inclusive, the text prints min-1 after
						// ">"; for example, min 101 and max 500 give "> 100 … ≤ 500". A range that
						// is unbounded on both sides is written with no trailing newline.
						if (range.getMin() == 0 && range.getMax() != Integer.MAX_VALUE) {
							// <=n
							sb.append("充值 ≤ " + range.getMax() + "游币，").append(
									"1游币 = " + (int) ((range.getRatio() * gameRatio))
											+ exchangeInfo.getUnit() + "\n");
						} else if (range.getMin() != 0 && range.getMax() != Integer.MAX_VALUE) {
							// > m && <= n
							sb.append("充值 > " + (range.getMin() - 1) + "游币，").append("充值 ≤ " + range.getMax() + "游币，")
									.append("1游币 = " + (int) ((range.getRatio() * gameRatio))
											+ exchangeInfo.getUnit() + "\n");
						} else if (range.getMin() != 0 && range.getMax() == Integer.MAX_VALUE) {
							// > m
							sb.append("充值 > " + (range.getMin() - 1) + "游币，").append(
									"1游币 = " + (int) ((range.getRatio() * gameRatio)) + exchangeInfo.getUnit() + "\n");
						} else {
							sb.append("1游币 = " + (int) ((range.getRatio() * gameRatio)) + exchangeInfo.getUnit());
						}
					}
				}
				break;
			case 28:
				rateList = rateMap.get("charge_28");
				if (rateList != null && rateList.size() > 0) {
					for (RateRange range : rateList) {
						// Card channels show the value of 10 yuan. For example, ratio 0.9 with
						// game ratio 100 shows "10元 = 900".
						if (range.getMin() == 0 && range.getMax() != Integer.MAX_VALUE) {
							// <=n
							sb.append("面值≤").append(range.getMax() + "元，")
									.append("10元 = " + (int) ((10 * range.getRatio() * gameRatio)) + unit + "\n");
						} else if (range.getMin() != 0 && range.getMax() != Integer.MAX_VALUE) {
							// > m && <= n
							sb.append("面值>").append((range.getMin() - 1) + "元，").append("面值≤" + range.getMax() + "元，")
									.append("10元 = " + (int) ((10 * range.getRatio() * gameRatio)) + unit + "\n");
						} else if (range.getMin() != 0 && range.getMax() == Integer.MAX_VALUE) {
							// > m
							sb.append("面值>").append((range.getMin() - 1) + "元，")
									.append("10元 = " + (int) ((10 * range.getRatio() * gameRatio)) + unit + "\n");
						} else {
							sb.append("10元 = " + (int) ((10 * range.getRatio() * gameRatio)) + unit);
						}
					}
				}
				break;
			case 29:
				rateList = rateMap.get("charge_29");
				if (rateList != null && rateList.size() > 0) {
					sb.append(buildTipsForList(rateList, gameList, isRechargeYoubi, gameRatio));
				}
				break;
			case 34:
				rateList = rateMap.get("charge_34");
				if (rateList != null && rateList.size() > 0) {
					sb.append(buildTipsForList(rateList, gameList, isRechargeYoubi, gameRatio));
				}
				break;
			case 43:
				rateList = rateMap.get("charge_43");
				if (rateList != null && rateList.size() > 0) {
					for (RateRange range : rateList) {
						if (range.getMin() == 0 && range.getMax() != Integer.MAX_VALUE) {
							// <=n
							sb.append("面值≤" + range.getMax() + "元，").append("10元 = " + (int) ((10 * range.getRatio() * gameRatio)) + unit + "\n");
						} else if (range.getMin() != 0 && range.getMax() != Integer.MAX_VALUE) {
							// > m && <= n
							sb.append("面值>" + (range.getMin() - 1) + "元，").append("面值≤" + range.getMax() + "元，")
									.append("10元 = " + (int) ((10 * range.getRatio() * gameRatio)) + unit + "\n");
						} else if (range.getMin() != 0 && range.getMax() == Integer.MAX_VALUE) {
							// > m
							sb.append("面值>" + (range.getMin() - 1) + "元，").append("10元 = " + (int) ((10 * range.getRatio() * gameRatio)) + unit + "\n");
						} else {
							sb.append("10元 = " + (int) ((10 * range.getRatio() * gameRatio)) + unit);
						}
					}
				}
				break;
			case 48:
				rateList = rateMap.get("charge_48");
				if (rateList != null && rateList.size() > 0) {
					sb.append(buildTipsForList(rateList, gameList, isRechargeYoubi, gameRatio));
				}
				break;
			default:
				break;
			}
			text = sb.toString();
			// Cuts the text at its last newline, removing the newline that the final range line
			// leaves and everything after it.
			if (text.contains("\n")) {
				int index = text.lastIndexOf("\n");
				text = text.substring(0, index);
			}

		}
		return text;
	}

	/**
	 * Builds per-yuan lines for channels 29, 34 and 48 using the same range cases as getRatioTips.
	 * ratioValue is the game ratio that the caller has already chosen.
	 */
	private static String buildTipsForList(ArrayList<RateRange> ratioList, ArrayList<RateRange> gameList, boolean isRechargeYoubi,
			double ratioValue) {
		// 与其他充值方式一致的单位文案
		String unit = isRechargeYoubi ? "游币" : exchangeInfo.getUnit();
		StringBuffer sb = new StringBuffer();
		for (RateRange range : ratioList) {
			if (range.getMin() == 0 && range.getMax() != Integer.MAX_VALUE) {
				// <=n
				sb.append("充值 ≤ " + range.getMax() + "元，").append("1元 = " + (int) ((range.getRatio() * ratioValue)) + unit + "\n");
			} else if (range.getMin() != 0 && range.getMax() != Integer.MAX_VALUE) {
				// > m && <= n
				sb.append("充值 > " + (range.getMin() - 1) + "元，").append("充值 ≤ " + range.getMax() + "元，")
						.append("1元 = " + (int) ((range.getRatio() * ratioValue)) + unit + "\n");
			} else if (range.getMin() != 0 && range.getMax() == Integer.MAX_VALUE) {
				// > m
				sb.append("充值 > " + (range.getMin() - 1) + "元，").append("1元 = " + (int) ((range.getRatio() * ratioValue)) + unit + "\n");
			} else {
				sb.append("1元 = " + (int) ((range.getRatio() * ratioValue)) + unit);
			}
		}

		return sb.toString();
	}

	/**
	 * Returns the ratio of the first range whose inclusive bounds [min, max] contain the amount. A
	 * null list, an empty list or no match gives 0.0.
	 */
	private static double findRatio(ArrayList<RateRange> ratioList, int moneyNum) {
		double gameRatio = 0.0;
		if (ratioList != null && ratioList.size() > 0) {
			for (RateRange range : ratioList) {
				if (moneyNum >= range.getMin() && moneyNum <= range.getMax()) {
					gameRatio = range.getRatio();
					break;
				}
			}
		}

		return gameRatio;
	}

	public static int getExchangeRate() {
		if (exchangeInfo != null) {
			return exchangeInfo.getCoinRatio();
		}
		// Without fetched data, 100 is used as the coin ratio.
		return 100;
	}

	/**
	 * 支付宝充值: 向服务器下单(AliPayApi)成功后调起支付宝，在工作线程调用
	 */
	public static void startRecharge(Activity activity, PayParams params, ResultCallback listener) {
		com.zaltatro.game.sdk.account.AliPayApi.AliPayResult result =
				new com.zaltatro.game.sdk.account.AliPayApi().requestAliPay(params);
		// A result code of "0" with a non-empty message counts as success, and that message is the
		// order string handed to Alipay. Every other outcome reports code "-1" through onResult.
		if (result == null || !result.isOk()) {
			listener.onResult("网络异常，请检查网络连接！", "-1");
		} else if (!result.isSuccess()) {
			listener.onResult(result.getErrorMsg(), "-1");
		} else if ("0".equals(result.getResultCode()) && !TextUtils.isEmpty(result.getResultMsg())) {
			payWithAlipay(activity, result.getResultMsg(), listener);
		} else {
			listener.onResult(result.getResultMsg(), "-1");
		}
	}

	/**
	 * 是否已取得兑换信息(推荐游币支付)
	 */
	public static boolean isRecommendOpen() {
		// True after any successful exchange response, even after the discount has been cleared.
		return exchangeInfo != null;
	}

	public static boolean hasRecommendTip() {
		return !TextUtils.isEmpty(getRecommendTip());
	}

	/**
	 * Currency/PayExchange返回的describe
	 */
	public static String getRecommendTip() {
		return exchangeInfo != null ? exchangeInfo.getDescribe() : "";
	}

	public static int loadPayMode() {
		// The cached value wins, so the file is read at most once after a successful load. An
		// unavailable SD card returns -1 without caching anything.
		if (payMode != -1) {
			return payMode;
		}
		if (!FileUtils.isSdcardAvailable()) {
			return -1;
		}

		int value = -1;

		if (FileUtils.fileExists(StoragePaths.rechargeModeFile)) {
			byte[] jsonBytes = FileUtils.readFile(StoragePaths.rechargeModeFile);
			if (jsonBytes != null && jsonBytes.length > 0) {
				String json = new String(jsonBytes);
				// A file that can't be parsed yields 0 from parsePayModeJson, and that 0 is cached
				// too.
				value = parsePayModeJson(json);
				payMode = value;
			}
		}
		return value;
	}

	public static boolean savePayMode(int mode) {
		// The in-memory value is updated first, so it holds for this process even when storage
		// can't be written. The method returns false only when the SD card is unavailable; write
		// errors are printed and it still returns true.
		payMode = mode;
		if (!FileUtils.isSdcardAvailable()) {
			return false;
		}
		try {
			if (!FileUtils.fileExists(StoragePaths.rechargeModeFile)) {
				FileUtils.createFile(StoragePaths.rechargeModeFile, false);
			}

			String json = buildPayModeJson(mode).toString();
			FileUtils.writeText(StoragePaths.rechargeModeFile, json, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Produces {"payManagerConfigs":{"lastMode":mode}}, the shape that parsePayModeJson reads
	 * back.
	 */
	private static String buildPayModeJson(int mode) {
		JSONObject object = new JSONObject();
		JSONObject dataObject = new JSONObject();
		try {
			dataObject.put("lastMode", mode);
			object.put("payManagerConfigs", dataObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object.toString();
	}

	private static int parsePayModeJson(String json) {
		int value = 0;
		try {
			JSONObject object = new JSONObject(json);
			JSONObject dataObject = object.getJSONObject("payManagerConfigs");
			value = dataObject.getInt("lastMode");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return value;
	}

	public static void markSecuritySettingShown(String username) {
		if (!FileUtils.isSdcardAvailable()) {
			return;
		}
		try {
			StringBuffer buf = null;
			// The file holds comma-separated entries, each "NO_NEED_SHOW_SECURITY_SETTING"
			// followed by the username. An entry is appended only if it is not already listed.
			// Errors are swallowed.
			String curUser = "NO_NEED_SHOW_SECURITY_SETTING" + username;

			if (!FileUtils.fileExists(StoragePaths.securitySettingFile)) {
				FileUtils.createFile(StoragePaths.securitySettingFile, false);
				buf = new StringBuffer(curUser);
				byte[] data = buf.toString().getBytes();
				FileUtils.writeBytes(StoragePaths.securitySettingFile, data);
			} else {
				byte[] data = FileUtils.readFile(StoragePaths.securitySettingFile);
				String userList = new String(data);
				// Wrapping the list and the entry in commas forces a whole-entry match. For
				// example, the entry for user "u1" is not mistaken as present when only "u12" is
				// listed.
				if (!("," + userList + ",").contains("," + curUser + ",")) {
					buf = new StringBuffer(userList);
					buf.append(",");
					buf.append(curUser);
					data = buf.toString().getBytes();
					FileUtils.writeBytes(StoragePaths.securitySettingFile, data);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Defaults to true: no SD card, no file, no matching entry or a read error all allow the
	 * setting to show. It returns false only when this user's entry is found.
	 */
	public static boolean shouldShowSecuritySetting(String username) {
		if (!FileUtils.isSdcardAvailable()) {
			return true;
		}
		if (!FileUtils.fileExists(StoragePaths.securitySettingFile)) {
			return true;
		}
		if (FileUtils.fileExists(StoragePaths.securitySettingFile)) {
			try {
				String curUser = "NO_NEED_SHOW_SECURITY_SETTING" + username;
				byte[] data = FileUtils.readFile(StoragePaths.securitySettingFile);
				String userList = new String(data);
				if (!("," + userList + ",").contains("," + curUser + ",")) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	public static boolean isRedPointShown() {
		return showRedPoint;
	}
	
	public static void setRedPointShown(boolean isShowRedPoint) {
		// Once this is called, refreshes can no longer turn the red point on.
		redPointOverridden = true;
		showRedPoint = isShowRedPoint;
	}
}

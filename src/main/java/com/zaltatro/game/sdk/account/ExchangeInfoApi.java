/*
 * Fetches coin exchange settings by sending two commands, Currency/PayExchange for one charge type
 * and Currency/GameExchange, in one batch through KGHttpClient and parsing the JSON array reply
 * into an ExchangeInfoResult. requestExchangeInfo records the command names in the commands list,
 * and ExchangeInfoTask, an inner class that shares that list, uses its size to bound the loop over
 * reply entries. For each entry the parser copies code, message and prompt onto the result; when
 * that entry reports success, it fills rate ranges into one shared map through parseRatios and
 * reads a discount through parseDiscount. The map and the ok flag are stored only when the loop
 * reaches the last entry of the reply array.
 */
package com.zaltatro.game.sdk.account;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.AppException;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.framework.http.ResponsePackage;
import com.zaltatro.game.sdk.entity.ApiResponse;
import com.zaltatro.game.sdk.entity.ProductInfo;
import com.zaltatro.game.sdk.entity.RateRange;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExchangeInfoApi {

	/**
	 * Command names sent by requestExchangeInfo; ExchangeInfoTask walks no more reply entries than
	 * this list holds, so the names are added before the request goes out.
	 */
	private ArrayList<String> commands;

	public ExchangeInfoApi() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
		commands = new ArrayList<String>();
	}

	/**
	 * 请求兑换信息
	 * 
	 * @param chargeType
	 * @return
	 */
	public ExchangeInfoResult requestExchangeInfo(String chargeType) {
		// Both command maps go into one batch; the parser picks the handling for each reply entry
		// by its cmd field, not by its position.
		ArrayList<HashMap<String, Object>> paramsList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "Currency/PayExchange");
		params.put("chargetype", chargeType);
		paramsList.add(params);
		HashMap<String, Object> gameExchangeparams = new HashMap<String, Object>();
		gameExchangeparams.put("cmd", "Currency/GameExchange");
		paramsList.add(gameExchangeparams);

		commands.add("Currency/PayExchange");
		commands.add("Currency/GameExchange");
		ApiRequestPackage requestPackage = new ApiRequestPackage();
		ResponsePackage responsePackage = new ExchangeInfoTask();
		ExchangeInfoResult appsHttpResponse = new ExchangeInfoResult();

		requestPackage.setRequestParams(paramsList);
		try {
			KGHttpClient.request(requestPackage, responsePackage);
			responsePackage.getResponseData(appsHttpResponse);
			return appsHttpResponse;

		} catch (AppException e) {
			e.printStackTrace();
			// An AppException from the request or the parse is printed and becomes a null result,
			// so callers must check for null.
			return null;
		}
	}

	/**
	 * 兑换信息
	 * 
	 */
	public class ExchangeInfoResult extends ApiResponse {
		private static final long serialVersionUID = -5905989827340308810L;
		/**
		 * 游币名称
		 */
		private String coinName;
		/**
		 * 酷币兑换游币比例，默认100
		 */
		private int coinRatio;

		/**
		 * Rate ranges keyed by charge_28, charge_29, charge_34, charge_43, charge_44, charge_48,
		 * charge_0, charge_999 and game; a key maps to null when its array was missing or empty.
		 */
		private HashMap<String, ArrayList<RateRange>> ratioMap;
		/**
		 * Null when the reply has no charge_discount object.
		 */
		private ProductInfo discount;
		private String describe;

		public int getCoinRatio() {
			return coinRatio;
		}

		public void setCoinRatio(int youbiRatio) {
			this.coinRatio = youbiRatio;
		}

		public ProductInfo getDiscount() {
			return discount;
		}

		public void setDiscount(ProductInfo discount) {
			this.discount = discount;
		}

		public String getCoinName() {
			return coinName;
		}

		public void setCoinName(String coinName) {
			this.coinName = coinName;
		}

		public void setDescribe(String pre) {
			describe = pre;
		}

		public String getDescribe() {
			return describe;
		}

		public HashMap<String, ArrayList<RateRange>> getRatioMap() {
			return ratioMap;
		}

		public void setRatioMap(HashMap<String, ArrayList<RateRange>> ratioMap) {
			this.ratioMap = ratioMap;
		}

		/** 游币名称，同getCoinName */
		public String getUnit() {
			return coinName;
		}

		public ExchangeInfoResult() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
			coinRatio = 100;// 默认100
			coinName = "";
			describe = "";
		}
	}

	private class ExchangeInfoTask extends
			BaseResponsePackage<ExchangeInfoResult> {

		private ExchangeInfoTask() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * Each entry overwrites code, message and prompt, and isSuccess is checked right after, so
		 * a failed entry skips only its own data and the result ends with the status of the last
		 * entry handled. Any exception, such as a body that is not a JSON array, is printed and
		 * this method does not set ok.
		 */
		@Override
		protected void parseResponse(ExchangeInfoResult response,
				String jsonStr) {
			try {
				LogUtil.d("response", "RequestExchangeInfoTask:"
						+ jsonStr);
				JSONArray responseArray = new JSONArray(jsonStr);
				int size = responseArray.length();
				JSONArray arraylist;

				HashMap<String, ArrayList<RateRange>> ratioMap = new HashMap<String, ArrayList<RateRange>>();
				JSONObject jsonResp;
				String cmd;
				String code;
				String message;
				String prompt;
				// Stops at the shorter of the reply array and the command list; for example, 3
				// entries against 2 commands visits indices 0 and 1 only, so the last-entry check
				// below does not fire and the map is not stored.
				for (int i = 0; i < size && i < commands.size(); i++) {
					jsonResp = responseArray.getJSONObject(i);
					cmd = jsonResp.optString("cmd");
					code = jsonResp.optString("code");
					message = jsonResp.optString("message");
					prompt = jsonResp.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);

					// 需要对每个命令进行处理，如果失败则不赋值
					if ("Currency/PayExchange".equalsIgnoreCase(cmd)
							&& response.isSuccess()) {
						JSONObject resultResp = jsonResp.optJSONObject("data");

						// optJSONArray yields null for any of these eight keys that is missing, and
						// parseRatios then returns null. A null "data" object still aborts the parse,
						// and ratioMap and ok are then never set.
						arraylist = resultResp.optJSONArray("charge_28");
						ArrayList<RateRange> phoneRatio = parseRatios(arraylist);
						ratioMap.put("charge_28", phoneRatio);

						arraylist = resultResp.optJSONArray("charge_29");
						ArrayList<RateRange> aliRatio = parseRatios(arraylist);
						ratioMap.put("charge_29", aliRatio);

						arraylist = resultResp.optJSONArray("charge_34");
						ArrayList<RateRange> bankRatio = parseRatios(arraylist);
						ratioMap.put("charge_34", bankRatio);

						arraylist = resultResp.optJSONArray("charge_43");
						ArrayList<RateRange> cardRatio = parseRatios(arraylist);
						ratioMap.put("charge_43", cardRatio);

						arraylist = resultResp.optJSONArray("charge_44");
						ArrayList<RateRange> smsRatio = parseRatios(arraylist);
						ratioMap.put("charge_44", smsRatio);

						arraylist = resultResp.optJSONArray("charge_48");
						ArrayList<RateRange> yiRatio = parseRatios(arraylist);
						ratioMap.put("charge_48", yiRatio);

						arraylist = resultResp.optJSONArray("charge_0");
						ArrayList<RateRange> kubiRatio = parseRatios(arraylist);
						ratioMap.put("charge_0", kubiRatio);

						arraylist = resultResp.optJSONArray("charge_999");
						ArrayList<RateRange> kubiRechargeRatio = parseRatios(arraylist);
						ratioMap.put("charge_999", kubiRechargeRatio);
						
						// parseDiscount returns null when charge_discount is absent.
						JSONObject discountObject = resultResp
								.optJSONObject("charge_discount");

						ProductInfo discount = parseDiscount(discountObject);
						response.setDiscount(discount);

						String preferentialString = resultResp
								.optString("describe");
						response.setDescribe(preferentialString);

						// optInt falls back to 100 when coinratio is missing or not a number,
						// matching the constructor default.
						response.setCoinRatio(resultResp.optInt("coinratio",
								100));
					} else if ("Currency/GameExchange"
							.equalsIgnoreCase(cmd) && response.isSuccess()) {
						JSONObject resultResp = jsonResp.optJSONObject("data");
						// A missing or empty exchangeratio array stores null under the game key.
						JSONArray gameArray = resultResp.optJSONArray("exchangeratio");
						ArrayList<RateRange> gameRatio = parseRatios(gameArray);
						ratioMap.put("game", gameRatio);
						String coinName = resultResp.optString("coinname");
						response.setCoinName(coinName);
					}
					// Compares against the array length, not the loop bound, so both commands'
					// ranges are gathered in the one map before it and ok are published.
					if (i == responseArray.length() - 1) {
						response.setRatioMap(ratioMap);
						response.setOk(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析比例
	 */
	private ArrayList<RateRange> parseRatios(JSONArray arraylist) {
		try {

			// A missing array and an empty one both give null.
			if (arraylist == null || arraylist.length() <= 0)
				return null;

			ArrayList<RateRange> reList = new ArrayList<RateRange>();

			int len = arraylist.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = arraylist.getJSONObject(i);
				RateRange range = new RateRange();
				range.setMin(object.getInt("min"));
				// A max of -1 means no upper bound and becomes Integer.MAX_VALUE; for example
				// {min:500, max:-1, percent:0.1} gives the range 500 to 2147483647 at 0.1.
				range.setMax(object.getInt("max") == -1 ? Integer.MAX_VALUE : object
						.getInt("max"));
				range.setPercent(object.getDouble("percent"));
				reList.add(range);
			}

			return reList;
		} catch (Exception e) {
			// getInt and getDouble throw on a missing or non-numeric field, so one bad element
			// turns the whole list into null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a ProductInfo from the charge_discount object, or returns null for a null object; a
	 * missing or empty rule array leaves the ratio null through parseRatios.
	 */
	private ProductInfo parseDiscount(JSONObject object) {

		if (object == null) {
			return null;
		}

		ProductInfo discount = new ProductInfo();

		discount.setTitle(object.optString("discount_title"));
		discount.setSubTitle(object.optString("discount_sub_title"));
		discount.setDetail(object.optString("discount_detail"));
		// 下次请求的剩余时间
		discount.setNextRequestLeftTime(object.optInt("lefttime"));

		// 解析表达式
		JSONObject discountRule = object.optJSONObject("discount_rule");
		// The discount object needs a discount_rule object here; without it the exception reaches
		// parseResponse's catch and the fields after it stay unset.
		discount.setDiscountType(discountRule.optInt("type"));
		JSONArray rule = discountRule.optJSONArray("arraylist");
		discount.setRatio(parseRatios(rule));

		return discount;
	}
}

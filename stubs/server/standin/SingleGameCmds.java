package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the game's server (not the real one): the two cmds of the
 * single-player build (api/single/KGPlatform), answered from the state kept here.
 * Game/SingleAd hands out the ads in turn (data.content); Game/RankList records the player's
 * best score (username, rolename, score, latitude, longitude) and answers with the ranking
 * (data: [{rank, username, rolename, score}], best first). StandInServer hands these two cmds to
 * {@link #answer}.
 */
public class SingleGameCmds {

	/** The ads handed out, in turn. */
	public static final List<String> ads = Collections.synchronizedList(new ArrayList<String>());
	private static int nextAd;
	/** Each player's best score, by account and role. */
	private static final Map<String, JSONObject> bestScores = new LinkedHashMap<String, JSONObject>();

	static {
		ads.add("星云乐园：新游戏上线，快来试试吧！");
	}

	public static synchronized JSONObject answer(JSONObject p) throws JSONException {
		String cmd = p.optString("cmd");
		JSONObject reply = new JSONObject().put("cmd", cmd).put("message", "").put("prompt", "");
		if (cmd.equals("Game/SingleAd")) {
			if (ads.isEmpty()) {
				return reply.put("code", "0").put("prompt", "暂无广告");
			}
			String ad = ads.get(nextAd++ % ads.size());
			return reply.put("code", "1").put("data", new JSONObject().put("content", ad));
		}
		if (!p.has("latitude") || !p.has("longitude")) {
			return reply.put("code", "2").put("prompt", "缺少位置信息");
		}
		String key = p.optString("username") + "/" + p.optString("rolename");
		JSONObject best = bestScores.get(key);
		if (best == null || best.getInt("score") < p.optInt("score")) {
			bestScores.put(key, new JSONObject().put("username", p.optString("username"))
					.put("rolename", p.optString("rolename")).put("score", p.optInt("score"))
					.put("latitude", p.getDouble("latitude")).put("longitude", p.getDouble("longitude")));
		}
		List<JSONObject> ranking = new ArrayList<JSONObject>(bestScores.values());
		Collections.sort(ranking, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optInt("score") - a.optInt("score");
			}
		});
		JSONArray data = new JSONArray();
		for (int i = 0; i < ranking.size(); i++) {
			JSONObject each = ranking.get(i);
			data.put(new JSONObject().put("rank", i + 1).put("username", each.getString("username"))
					.put("rolename", each.getString("rolename")).put("score", each.getInt("score")));
		}
		return reply.put("code", "1").put("data", data);
	}
}

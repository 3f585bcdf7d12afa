/*
 * Uploads a user's photo: uploadPhoto stores the file in the photoFile field, records
 * User/UpdatePhoto in cmds and sends an UpdatePhotoRequest whose body is a multipart entity built
 * from that field. The inner request and task classes read this instance's photoFile and cmds, so
 * uploadPhoto must set both before KGHttpClient.request runs. ModifyUserHeadTask turns the JSON
 * array reply into an UpdatePhotoResponse with a success flag and, on failure, the server prompt
 * as the failure message.
 */
package com.zaltatro.game.sdk.account;

import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.framework.http.KGHttpClient;
import com.zaltatro.game.sdk.entity.ApiResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class ModifyUserHeadApi {

	class ModifyUserHeadTask extends
			BaseResponsePackage<UpdatePhotoResponse> {

		@Override
		protected void parseResponse(UpdatePhotoResponse response,
				String responseJsonStr) {
			try {
				LogUtil.d("response", "ModifyUserHeadTask:" + responseJsonStr);
				JSONArray jsonArray = new JSONArray(responseJsonStr);
				int count = jsonArray.length();
				// Only as many elements are read as commands have been recorded in cmds, and cmds
				// grows by one on each uploadPhoto call on this instance.
				for (int i = 0; i < count && i < cmds.size(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					String cmd = obj.optString("cmd");
					String code = obj.optString("code");
					String message = obj.optString("message");
					String prompt = obj.optString("prompt");
					response.setCode(code);
					response.setMessage(message);
					response.setPrompt(prompt);
					if ("User/UpdatePhoto".equalsIgnoreCase(cmd)) {
						if(response.isSuccess()){
							response.setSucceed(true);
						}else{
							response.setSucceed(false);
							response.setFailMessage(prompt);
						}
						// setOk(true) happens only when an element's cmd matches User/UpdatePhoto,
						// ignoring case; other elements just overwrite code, message and prompt.
						response.setOk(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Read by UpdatePhotoRequest when the body is built, so it holds the file from the latest
	 * uploadPhoto call.
	 */
	private File photoFile;

	private ArrayList<String> cmds;

	public static class UpdatePhotoResponse extends ApiResponse {
		boolean succeed;
		String failMessage;

		public void setSucceed(boolean isSucceed) {
			this.succeed = isSucceed;
		}
		
		public void setFailMessage(String msg){
			this.failMessage=msg;
		}
	}

	class UpdatePhotoRequest extends ApiRequestPackage {

		@Override
		public HttpEntity getPostRequestEntity() {
			// 取得HttpEntity实体
			MultipartEntity multiEntity = new MultipartEntity();
			// With no file set no entity is returned, and the same happens when building the file
			// part throws.
			if (photoFile != null) {
				// 为请求对象添加照片文件
				try {
					multiEntity.addPart("photo", new FileBody(photoFile));
					LogUtil.d("test", photoFile.toString());
					return multiEntity;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			return null;
		}
		@Override
		public String getUrl() {
			return "https://sdk.game.example/index.php" + getGetRequestParams();
		}
		
		@Override
		public int getRequestType() {
			return 2;
		}
	}

	public ModifyUserHeadApi() {
		cmds = new ArrayList<String>();
	}

	public UpdatePhotoResponse uploadPhoto(String username, File filePath) {
		UpdatePhotoResponse resp;
		ModifyUserHeadTask responsePage;
		ArrayList<HashMap<String, Object>> requestParams = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> params = new HashMap<String, Object>();
		UpdatePhotoRequest request = new UpdatePhotoRequest();
		request.setToNumber(username);
		resp = new UpdatePhotoResponse();
		responsePage = new ModifyUserHeadTask();
		params.put("cmd", "User/UpdatePhoto");
		params.put("username", username);
		photoFile = filePath;
		requestParams.add(params);
		request.setRequestParams(requestParams);
		cmds.add("User/UpdatePhoto");
		try {
			KGHttpClient.request(request, responsePage);
			responsePage.getResponseData(resp);
			return resp;
		} catch (Exception e) {
			return null;
		}
	}
}

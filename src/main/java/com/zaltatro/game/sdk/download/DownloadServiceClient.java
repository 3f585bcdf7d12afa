/*
 * Lets app code reach the download service through static calls. bind starts the service, binds to
 * it and records the connection for each wrapped context. Once the binder arrives it is stored in
 * a shared static field. Every other method checks that field and, while unbound, returns false or
 * null or does nothing. Listeners added before the connection are queued and registered when the
 * service connects. unbind drops the shared reference once the last connection is gone.
 */
package com.zaltatro.game.sdk.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.kugou.nuwa.Hack;

import com.zaltatro.download.DownloadFile;
import com.zaltatro.download.IProgressListener;
import com.zaltatro.download.manager.ParamsWrapper;
import com.zaltatro.framework.download.IDownloadService;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadServiceClient {
	/**
	 * Shared by all bindings. It is set on connect and cleared on disconnect or when the last
	 * connection is unbound.
	 */
	private static IDownloadService downloadService;
	
	public DownloadServiceClient() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Keyed by the ContextWrapper that bind creates. ContextWrapper uses identity equality, so
	 * only the token's own wrapper finds its entry.
	 */
	private static HashMap<Context,DownloadServiceConnection> connections = new HashMap<Context,DownloadServiceConnection>();
	private static ArrayList<IProgressListener> pendingListeners = new ArrayList<IProgressListener>();
	
	public static class ServiceToken {
	    ContextWrapper context;

	    ServiceToken(ContextWrapper context) {
	        if (ClassVerifier.PREVENT_VERIFY) {
	            System.out.println(Hack.class);
	        }
	        this.context = context;
	    }
	}
	
	public interface ConnectListener{
		public void onConnected();
	}
	
	private static class DownloadServiceConnection implements ServiceConnection{
		private ConnectListener listener;
		public DownloadServiceConnection(ConnectListener listener){
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
			this.listener = listener;
		}
		
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Only a binder that itself implements IDownloadService is used, which holds when the
			// service runs in the same process. Any other binder is ignored, and the client stays
			// unbound.
			if (service == null || !(service instanceof IDownloadService)){
				return;
			}
			downloadService = (IDownloadService)service;
			// The connect callback runs before the queued listeners are registered, so at that
			// moment it sees the service without them.
			if(listener != null){
				listener.onConnected();
			}
			// Queued listeners are handed over once and the queue is then cleared, so a later
			// reconnect does not add them twice.
			if (pendingListeners != null && pendingListeners.size() > 0){
				for (IProgressListener pl : pendingListeners) {
					downloadService.addListener(pl);
				}
				pendingListeners.clear();
			}
			
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			downloadService = null;
		}
		
	}
	
	public static ServiceToken bind(Context context,ConnectListener listener) {
        ContextWrapper cw = new ContextWrapper(context);
        // The service is started as well as bound, which keeps it running after the last unbind.
        // Flags 0 means bindService would not create the service by itself.
        cw.startService(new Intent(cw, DownloadService.class));
        DownloadServiceConnection sb = new DownloadServiceConnection(listener);
        // Returns null when binding fails, and in that case the connection is not recorded.
        if (cw.bindService(new Intent().setClass(cw, DownloadService.class), sb, 0)) {
            connections.put(cw, sb);
            return new ServiceToken(cw);
        }
        return null;
    }
	
	public static void unbind(ServiceToken token) {
        if (token == null) {
            return;
        }
        ContextWrapper cw = token.context;
        // A token that was already unbound has no entry, so a second unbind returns without
        // calling unbindService.
        DownloadServiceConnection sb = connections.remove(cw);
        if (sb == null) {
        	return;
        }
        cw.unbindService(sb);
        // Other bindings may still share the service, so the reference is cleared only after the
        // last one is unbound.
        if (connections.isEmpty()) {
        	downloadService = null;
        }
    }
	
	private static boolean isServiceBound(){
		boolean isRunning = (downloadService != null);
		return isRunning;
	}
	
	
	/**
	 * @param resUrl
	 * @param filePath	下载后的路径，存在本地
	 */
	public static boolean download(String resUrl,String filePath,IProgressListener listener){
		// Returns false without starting anything when not bound, so callers must bind and wait
		// for onConnected first.
		if(isServiceBound()){
			return downloadService.download(resUrl, filePath,listener);
		}
		return false;
	}
	
	public static boolean download(ParamsWrapper paramsWrapper,IProgressListener listener){
		if(isServiceBound()){
			return downloadService.download(paramsWrapper,listener);
		}
		return false;
	}
	
	public static void stopDownload(String resUrl){
		if(isServiceBound()){
			downloadService.stopDownload(resUrl);
		}
	}
	
	public static void removeFromWaitingQueue(String resUrl){
		if(isServiceBound()){
			downloadService.removeFromWaittingQueue(resUrl);
		}
	}
	
	public static boolean isDownloading(String resUrl){
		if(isServiceBound()){
			return downloadService.isDownloading(resUrl);
		}
		return false;
	}
	
	public static boolean isInWaitingQueue(String resUrl){
		if(isServiceBound()){
			return downloadService.isInWaittingQueue(resUrl);
		}
		return false;
	}
	
	public static void removeListener(IProgressListener listener){
		if(isServiceBound()){
			downloadService.removeListener(listener);
		}
	}
	
	// 服务未连接时先暂存，连接成功后再注册
	public static void addListener(IProgressListener listener){
		if(isServiceBound()){
			downloadService.addListener(listener);
		}else{
			// Duplicates are skipped so that each listener is registered only once on connect.
			if (!pendingListeners.contains(listener)){
				pendingListeners.add(listener);
			}
		}
	}
	
	public static void setGlobalListener(IProgressListener listener){
		if (isServiceBound()){
			downloadService.setGolbalListener(listener);
		}else{
			if (!pendingListeners.contains(listener)){
				pendingListeners.add(listener);
			}
		}
	}
	
	public static void stopAll(){
		if (isServiceBound()){
			downloadService.stopAll();
		}
	}
	
	public static DownloadFile getDownloadFileFromCache(String resUrl){
		if(isServiceBound()){
			return downloadService.getDownloadFileFromCache(resUrl);
		}
		return null;
	}
	
	public static ArrayList<DownloadFile> getDownloadFilesFromCache(){
		if(isServiceBound()){
			return downloadService.getDownloadFilesFromCache();
		}
		return null;
	}
	
	public static void removeDownloadFileFromCache(String resUrl){
		if(isServiceBound()){
			downloadService.removeDownloadFileFromCache(resUrl);
		}
	}
}

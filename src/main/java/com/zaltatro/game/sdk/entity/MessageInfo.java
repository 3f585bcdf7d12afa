/*
 * Plain holder for one pushed message: id, title, content, image and download URLs, type and
 * package name, plus an extra string and a string list. The PushMessageList parser sets only the
 * first seven, leaving extra and itemList null.
 */
package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.game.sdk.hotfix.ClassVerifier;

import java.util.List;

public class MessageInfo {
	/**
	 * Package-private fields, so other classes in this package can read or set them without the
	 * accessors.
	 */
	String messageId;
	String content;
	String title;
	String imageUrl;
	String type;
	String packagename;
	String downloadUrl;
	List<String> itemList ;
	String extra;

	public MessageInfo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}
	
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller alter this object.
	 */
	public List<String> getItemList(){
		return itemList;
	}
public void setItemList(List<String> list) {
	itemList=list;		
	}
   public String getMessageId() {
       return messageId;
   }
   public void setMessageId(String messageId) {
       this.messageId = messageId;
   }
   public String getContent() {
       return content;
   }

   public void setContent(String content) {
       this.content = content;
   }
   public String getTitle() {
       return title;
   }

   public void setTitle(String title) {
       this.title = title;
   }
  
   public String getImageUrl() {
       return imageUrl;
   }

   public void setImageUrl(String imageUrl) {
       this.imageUrl = imageUrl;
   }
   public String getType() {
       return type;
   }

   public void setType(String type) {
       this.type = type;
   }
   public String getPackagename() {
       return packagename;
   }

   public void setPackagename(String packagename) {
       this.packagename = packagename;
   }
   public String getDownloadUrl() {
       return downloadUrl;
   }

   public void setDownloadUrl(String downloadUrl) {
       this.downloadUrl = downloadUrl;
   }
   /**
    * Prints the seven parsed fields; extra and itemList are not included.
    */
   @Override
   public String toString() {
	
	   return "MessageInfo [MessageId=" + messageId + ", content=" + content + ", title="+ title + ", imageUrl=" + imageUrl + ", type=" + type+ ", packagename=" + packagename + ", downloadUrl=" + downloadUrl+ "]";
   }
}

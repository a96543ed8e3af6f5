package com.galbeto.fauna.bean;

import java.io.Serializable;

/**
 * 自动更新信息
 * 
 */
public class AutoUpdateInfo implements Serializable {

	/**
	 * Every field, version codes and flags included, is held as a String.
	 */
	public String updateNote; // 升级说明
	public String downloadUrl; // 下载地址
	public String versionCode; // 版本号
	public String versionName; // 版本名称
	public String lastForcedVersionCode; // 最后强制升级版本号
	public String osVersion;
	public String isShow; // 是否显示
	public String isForced; // 是否强制
	public String md5; // 文件md5
}

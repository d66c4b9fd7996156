package com.bridera.lockerexternal.component;

import android.content.ComponentName;

/**
 * 对于Root权限,Host需要提供的操作
 */
public interface RootOperationInterface {

	/**
	 * 判断设备是否已经拿到root权限
	 * @return true:已经拿到Root false:没有拿到Root
	 */
	boolean isRootGranted();

	/**
	 * 判断一个服务是否启用
	 * @param cn  组件名
	 * @return true:该服务已启用 false: 该服务被禁用
	 */
	boolean isComponentEnabled(ComponentName cn);

	/**
	 * 检查是否有权限
	 */
	boolean checkPermission(String permission, int uid);

	/**
	 * 是否存在含有Root权限的Android系统提供的命令 (如: pm setComponentEnabled setting enable/disbale)
	 * @return true:存在 false:不存在
	 */
	boolean isRootAvailable();

}

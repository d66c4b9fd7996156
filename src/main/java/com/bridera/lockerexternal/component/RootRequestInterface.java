package com.bridera.lockerexternal.component;

/**
 * 涉及到Root权限问题的时
 * （1）Host需提供一个回调接口
 * （2）Host需提供一个执行命令的接口
 */
public interface RootRequestInterface {

	/**
	 * 传递引用增加回调
	 */
	void setCallback(ExternalCallback externalCallback);

	/**
	 * 执行命令
	 * @param command (eg:pm setComponentEnabled pkg,activity enabled/disabled)
	 * @return 执行结果
	 */
	String executeCommand(String... command);
}

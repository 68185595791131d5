package com.solrino.imsdk.core.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 生成tid，初始值为<code>当前毫秒时间戳去掉不足一秒的部分</code>，之后逐个自增。
 */
public class TidGenerator {

	/**
	 * 数字生成器。
	 */
	private static AtomicLong sTidGenerator;

	/**
	 * 类初始化
	 */
	static {
		// Dropping the sub-second part with integer division makes the start a whole number of
		// seconds in milliseconds, e.g. 1234567 ms becomes 1234000; each tid then adds one to it.
		long time = System.currentTimeMillis() / 1000;
		long start = time * 1000;

		sTidGenerator = new AtomicLong();
		sTidGenerator.set(start);
	}

	/**
	 * 生成Tid
	 * <p>
	 * 方法流程： <br>
	 * 1.类初始化时获取秒级时间，再乘以1000，获得毫秒数作为起始值 <br>
	 * 2.直接调用AtomicLong的incrementAndGet<br>
	 * 3.原子操作保证了返回值是单调递增的
	 * @return 生成的tid
	 */
	public static long generateTid() {
		return sTidGenerator.incrementAndGet();
	}
}

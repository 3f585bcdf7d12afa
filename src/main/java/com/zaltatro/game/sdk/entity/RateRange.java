package com.zaltatro.game.sdk.entity;

import cn.kugou.nuwa.Hack;

import com.zaltatro.framework.base.IEntity;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;

/**
 * Holds a min–max band with a percent. Nothing here checks that min <= max or bounds percent, so
 * callers must.
 */
public class RateRange implements IEntity {

	private static final long serialVersionUID = 1L;

	private int min;
	private int max;
	/**
	 * A double, so fractional rates are kept.
	 */
	private double percent;

	public RateRange() {
		super();
		if (ClassVerifier.preventVerify) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * @return the min
	 */
	public int getMin() {
		return min;
	}

	/**
	 * @param min
	 *            the min to set
	 */
	public void setMin(int min) {
		this.min = min;
	}

	/**
	 * @return the max
	 */
	public int getMax() {
		return max;
	}

	/**
	 * @param max
	 *            the max to set
	 */
	public void setMax(int max) {
		this.max = max;
	}

	/**
	 * @return the percent
	 */
	public double getPercent() {
		return percent;
	}

	/**
	 * @param percent
	 *            the percent to set
	 */
	public void setPercent(double percent) {
		this.percent = percent;
	}

	/**
	 * 同getPercent
	 */
	public double getRatio() {
		return percent;
	}

}

/*
 * Holds the order fields that doPay copies one by one, under the same names, into the JSON it
 * posts.
 */
package com.yaoyue.release.model;

/**
 * One order as the game places it. Money is in hundredths.
 */
public class GamePayInfo {
	private String cpOrderId;
	/**
	 * Kept as text and posted as given; for example, "600" stands for 6.00.
	 */
	private String money;
	private String notifyUrl;
	/**
	 * Posted as given; nothing here computes or checks it.
	 */
	private String sign;
	private String productId;
	private String productName;
	/**
	 * An int, so it goes out as a JSON number and is 0 when never set.
	 */
	private int productCount;
	/**
	 * Passed through untouched with the order.
	 */
	private String extInfo;

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getProductCount() {
		return productCount;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
}

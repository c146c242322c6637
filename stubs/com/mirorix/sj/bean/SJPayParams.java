// Stand-in for the aggregator that loads this channel plug-in (its maker's code, served nowhere):
// only the members the plug-in and the example call.
package com.mirorix.sj.bean;

public class SJPayParams {

	private String orderID;
	private String productId;
	private String productName;
	private String productDesc;
	private int price;
	private String roleId;
	private String serverId;
	private String sj_extension;

	public String getOrderID() { return orderID; }
	public void setOrderID(String orderID) { this.orderID = orderID; }

	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }

	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }

	public String getProductDesc() { return productDesc; }
	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }

	/** Whole yuan. */
	public int getPrice() { return price; }
	public void setPrice(int price) { this.price = price; }

	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }

	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }

	public String getSj_extension() { return sj_extension; }
	public void setSj_extension(String sj_extension) { this.sj_extension = sj_extension; }
}

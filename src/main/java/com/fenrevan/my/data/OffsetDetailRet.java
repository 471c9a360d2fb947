/*
 * Bundles a list of OffsetDetailInfo records with three string flags into one result. Unlike the
 * other data classes here, none of these fields has an initializer, so each getter returns null
 * until its setter is called.
 */
package com.fenrevan.my.data;

import java.util.List;

public class OffsetDetailRet {
	List<OffsetDetailInfo> osdiLst;
	String CanCancelOrder;
	String CanReply;
	String CanAgree;

	public List<OffsetDetailInfo> getOsdiLst() {
		return osdiLst;
	}

	public void setOsdiLst(List<OffsetDetailInfo> osdiLst) {
		this.osdiLst = osdiLst;
	}

	public String getCanCancelOrder() {
		return CanCancelOrder;
	}

	public void setCanCancelOrder(String canCancelOrder) {
		CanCancelOrder = canCancelOrder;
	}

	public String getCanReply() {
		return CanReply;
	}

	public void setCanReply(String canReply) {
		CanReply = canReply;
	}

	public String getCanAgree() {
		return CanAgree;
	}

	public void setCanAgree(String canAgree) {
		CanAgree = canAgree;
	}
}

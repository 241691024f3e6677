/*
 * Carries a classification lookup. Nid starts as the same group id string used elsewhere and Token
 * starts empty rather than null, while TypeId and Pidx stay null until set.
 */
package com.raltetix.news.zunyirb.net.data;

public class ClassifyParam {
  private String Nid = "2414";
  private String TypeId;
  private String Pidx;
  private String Token=""; 
  
public String getToken() {
	return Token;
}
public void setToken(String token) {
	Token = token;
}
public String getNid() {
	return Nid;
}
public void setNid(String nid) {
	Nid = nid;
}
public String getTypeId() {
	return TypeId;
}
public void setTypeId(String typeId) {
	TypeId = typeId;
}
public String getPidx() {
	return Pidx;
}
public void setPidx(String pidx) {
	Pidx = pidx;
}
  
  
	
}

/*
 * Plain data holder for a parent account with a network name, display name, password and two
 * integer ids, all set by the five-argument constructor.
 */
package com.alnoren.cc.eztechclient;

public class Parent {
	public String parentNetName;
	public String parentName;
	public String password;
	public int cId;
	public int stuID;
	
	public Parent(){}
	
	public Parent(String parentNetName, String parentName, String password, int cId, int stuID){
		this.parentNetName = parentNetName;
		this.parentName = parentName;
		this.password = password;
		this.cId = cId;
		this.stuID = stuID;
	}
}

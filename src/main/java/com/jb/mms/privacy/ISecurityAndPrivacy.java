/*
 * Abstract contract for a phone-number blacklist and a private list, plus a lazily created shared
 * implementation found by reflection. getInstance derives the class name SecurityAndPrivacyHashSet
 * in this class's package and instantiates it through its no-argument constructor.
 */
package com.jb.mms.privacy;

public abstract class ISecurityAndPrivacy {
    public abstract void addToBlacklist(String number);
    public abstract void addToPrivatelist(String number);
    public abstract ISecurityAndPrivacy.BlackListBean[] getBlackList();
    public abstract String getBlacklistAt(int pos);
    public abstract int getBlacklistLength();
    public abstract String[] getBlacklistedNumbers();
    public abstract String getPrivatelistAt(int pos);
    public abstract int getPrivatelistLength();
    public abstract boolean isBlacklisted(String number);
    public abstract void removeFromBlacklist(String number);
    public abstract void removeFromPrivatelist(String number);
    
    
    private static ISecurityAndPrivacy instance;
    
    /**
     * Lookup or construction failures are printed and rethrown as IllegalStateException; instance
     * stays null, so a later call tries again.
     */
    public static ISecurityAndPrivacy getInstance(){
    	String defaultName = ISecurityAndPrivacy.class.getName();
    	if(instance==null)
    		try {
				// Example: "com.jb.mms.privacy.ISecurityAndPrivacy" is cut at its last dot and
				// becomes "com.jb.mms.privacy.SecurityAndPrivacyHashSet".
				instance = (ISecurityAndPrivacy) Class.forName(defaultName.substring(0, defaultName.lastIndexOf(".")) + "." + "SecurityAndPrivacyHashSet").asSubclass(ISecurityAndPrivacy.class).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalStateException(e);
			}
    	return instance;
    }

    /**
     * Non-static inner class, so each bean needs an enclosing ISecurityAndPrivacy instance to be
     * created; pairs a number with a display name, and only the name can change.
     */
    public class BlackListBean {
    	private String number;
    	private String name;
    	
    	public BlackListBean(String n,String na){
    		number = n;
    		name = na;
    	}
    	
    	public String getName(){
    		return name;
    	}
    	
    	public String getNumber(){
    		return number;
    	}
    	
    	public void setName(String name){
    		this.name = name;
    	}
    }
}

/*
 * Holds an identifier and an update time that mark an app as blacklisted; two beans are equal when
 * the text formed by joining the two fields matches.
 */
package com.jalnoren.plugin.googlead.bean;

/**
 * 说明：黑名单标志实体类
 */
public class BlackAppBean {
    
    private String ident;
    private String updateTime;
    
    public BlackAppBean(String ident, String updateTime) {
        this.ident = ident;
        this.updateTime = updateTime;
    }
    
    @Override
    public boolean equals(Object obj) {
        // Compares the joined strings, not each field, so ("ab","c") equals ("a","bc") because
        // both give "abc".
        if (obj instanceof BlackAppBean) {
            String first = ident + updateTime;
            BlackAppBean secondObj = (BlackAppBean) obj;
            String second = secondObj.getIdent() + secondObj.getUpdateTime();
            return first.equals(second);
        }
        return false;
    }
    
    public String getIdent() {
        return ident;
    }
    
    public String getUpdateTime() {
        return updateTime;
    }
    
    @Override
    public int hashCode() {
        // Hashes the same joined text that equals compares.
        return (ident + updateTime).hashCode();
    }
    
    public void setIdent(String ident) {
        this.ident = ident;
    }
    
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}

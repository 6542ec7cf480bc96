// Stand-in for the account SDK's baby info bean: name, birthday and sex as the app sets them.
package com.sinyee.jalnoren.account.base.bean;

public class BabyInfoBean {

    private String name;
    private Long birthday;
    private Integer sex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }
}

/*
 * Plain holder for the user-info answer, whose field names are that answer's user_name and user_id
 * keys. ServerJobsTest reads both through the getters and expects "p7" and "player p7".
 */
package com.bradaria.thirdsdk.network.customtype;

public class UserInfo {
    private String user_name = "";
    private String user_id = "";


    @Override
    public String toString() {
        return "UserInfo{" +
                "user_name='" + user_name + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}

/*
 * Holds the signed-in player's fields as strings, set one by one through setters, with no getters.
 * The fields are read back only through toString. Every field starts as "", so an unset field
 * prints as empty rather than as null.
 */
package com.bradaria.thirdsdk;

import java.io.Serializable;

/**
 * The signed-in player, sent under "userinfo" with LOGIN SUCCESS; Serializable so it can travel
 * in the broadcast.
 */
public class UserInfo implements Serializable {
    private String channel = "";
    private String id = "";
    private String name = "";
    private String playerLevel = "";
    private String timestamp = "";
    private String gameAuthSign = "";

    @Override
    public String toString() {
        // ServerJobsTest looks for the substring id='player-1' in this text, so it relies on the
        // name='value' layout of each field.
        return "UserInfo{" +
                "channel='" + channel + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", playerLevel='" + playerLevel + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", gameAuthSign='" + gameAuthSign + '\'' +
                '}';
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setGameAuthSign(String gameAuthSign) {
        this.gameAuthSign = gameAuthSign;
    }
}

/*
 * Mutable data holder for one dart game: an id, a status, a deadline and system time pair, a
 * nested DartGameParam and a join count, each read and written through plain accessors with no
 * validation.
 */
package com.tordero.livechat.module.entities;

public class DartGameBean {

    /**
     * Kept as a raw long next to systemTime; this class does no unit conversion or comparison
     * between the two.
     */
    private long deadline;

    private long systemTime;

    private int gameId;

    private int status;

    /**
     * Stays null until setGameParam is called, so callers of getGameParam must handle null.
     */
    private DartGameParam gameParam;

    private int hasJoinNum;

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DartGameParam getGameParam() {
        return gameParam;
    }

    public void setGameParam(DartGameParam gameParam) {
        this.gameParam = gameParam;
    }

    public int getHasJoinNum() {
        return hasJoinNum;
    }

    public void setHasJoinNum(int hasJoinNum) {
        this.hasJoinNum = hasJoinNum;
    }
}

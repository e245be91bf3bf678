/*
 * Plain holder for one queued event: its storage key, its JSON payload and how many sends have
 * failed. Fields stay null and zero until set.
 */
package com.zenmedor.iaasdk.event;

/**
 * 一条待上报的事件：name 为存储的key（毫秒时间戳），data 为事件JSON，failedCount 为已失败次数。
 */
public class MyEvent {
    private String name;
    private String data;
    private int failedCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }
}

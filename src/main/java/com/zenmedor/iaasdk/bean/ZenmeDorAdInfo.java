package com.zenmedor.iaasdk.bean;

import java.util.List;

/**
 * Plain data holder for one adposid with its adtype and the creatives that may fill it.
 */
public class ZenmeDorAdInfo {

    public String adposid;
    public String adtype;
    public List<Creative> creativelist;

    /**
     * One creative with raw values. Numeric codes are kept as strings, except for opentype, weight
     * and delay.
     */
    public static class Creative{
        //创意ID
        public String creativeid;
        //类型：1.单图 2.图文 3.信息流 4.视频 5.大图
        public String type;
        //是否开启：true 开启 false关闭
        public boolean isopen;
        //区域：1.banner 2.插屏
        public String area;
        //权重
        public int weight;
        //开始结束时间：1420070400_1888070400 0时1970年的秒数
        public String timerange;
        //物料文件地址
        public String src;
        //标题
        public String title;
        //文本
        public String text;
        //点击打开方式 1.打开地址 2.打开网页 3.下载安装
        public int opentype;
        //opentype如果是 1，将使用appid+appname 组装为intent的scheme，激活应用。例如:appid=com.demo.alipay&appname=TestActivity，则为 "com.demo.alipay://com.demo.alipay/TestActivity。"
        //如果是 2，将使用 openurl+show来最终打开广告页面
        public String appid;
        //应用程序的appid
        public String appname;
        //应用程序的appname
        public String openurl;
        //上面的 2,3值，将使用openurl来补充 广告点击后即将跳转的地址。
        public String portrait;
        //iOS icon
        public int delay;
        //单位秒。SDK可以选择性使用此字段，主要用在开屏展示页面。指定一定时间再将开屏强关闭。开屏类广告，SDK可以根据此字段或者自行决定关闭动作或倒计时。
        public String version;
        //最低支持广告sdk版本。当广告平台的sdk版本低于此版本时，对返回的广告不进行展示
    }
}

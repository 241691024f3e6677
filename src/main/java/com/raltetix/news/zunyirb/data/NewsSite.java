/*
 * Carries the site-wide settings of the app, tagged with the XML name MobileNewsSiteDto: name,
 * about text, server addresses, registration switch, upload picture format and version. It only
 * holds values; nothing here checks or parses them, and the class has no ORMLite mapping of its
 * own.
 */
package com.raltetix.news.zunyirb.data;

import com.mapper.xml.annotation.XmlName;

/**
 * 新闻站点,TS基本信息
 */
@XmlName(name = "MobileNewsSiteDto")
public class NewsSite {
    /**
     * Kept as the raw string received; no comparison or parsing is done here.
     */
    private String LastUpdateTime;  //：时间戳
    private String AboutInfo;   // ：关于TS的描述
    private String AppName;         //TS名字
    private String RentCode;        //： 商家ID
    private boolean IsAllowRegUser;  //： 是否允许注册
    private String FileServiceUrl;  //：文件服务器
    private String DataServiceUrl;  //：数据服务器
    /**
     * Plain int with no allowed range checked here.
     */
    private int SiteType;        //： 站点类型
    private String UploadPicType;   //： 上传图片的格式
    private String Version;         //：APP版本号



    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getAboutInfo() {
        return AboutInfo;
    }

    public void setAboutInfo(String aboutInfo) {
        AboutInfo = aboutInfo;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getRentCode() {
        return RentCode;
    }

    public void setRentCode(String rentCode) {
        RentCode = rentCode;
    }

    /**
     * The is prefix on a field already named IsAllowRegUser gives the doubled name
     * isIsAllowRegUser, which callers must use as it stands.
     */
    public boolean isIsAllowRegUser() {
        return IsAllowRegUser;
    }

    public void setIsAllowRegUser(boolean isAllowRegUser) {
        IsAllowRegUser = isAllowRegUser;
    }

    public String getFileServiceUrl() {
        return FileServiceUrl;
    }

    public void setFileServiceUrl(String fileServiceUrl) {
        FileServiceUrl = fileServiceUrl;
    }

    public String getDataServiceUrl() {
        return DataServiceUrl;
    }

    public void setDataServiceUrl(String dataServiceUrl) {
        DataServiceUrl = dataServiceUrl;
    }

    public int getSiteType() {
        return SiteType;
    }

    public void setSiteType(int siteType) {
        SiteType = siteType;
    }

    public String getUploadPicType() {
        return UploadPicType;
    }

    public void setUploadPicType(String uploadPicType) {
        UploadPicType = uploadPicType;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }
}

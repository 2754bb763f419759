/*
 * One saved live-source or EPG address: its display name, the live and request URLs, the format
 * (m3u/txt, XML, DIYP, xtream, stalker, jar ...), the JSON "ext" options, headers as one string,
 * login user/password, the jar/api pair of script sources, and whether it is selected. Lists of
 * these are stored as JSON by AppConfig; itemId names the cached copy (<itemId>.txt).
 */
package com.github.tvbox.osc.bean;

public class AddressItem {

    private String liveUrlName;
    private String liveUrl;
    private String requestUrl;
    private boolean selected;
    private String format;
    private String itemId;
    private String headers;
    private String ext;
    private String user;
    private String pass;
    private boolean b64decode;
    private String jar;
    private String api;

    public String getLiveUrlName() {
        return liveUrlName;
    }

    public void setLiveUrlName(String liveUrlName) {
        this.liveUrlName = liveUrlName;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public boolean isB64decode() {
        return b64decode;
    }

    public void setB64decode(boolean b64decode) {
        this.b64decode = b64decode;
    }

    public String getJar() {
        return jar;
    }

    public void setJar(String jar) {
        this.jar = jar;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }
}

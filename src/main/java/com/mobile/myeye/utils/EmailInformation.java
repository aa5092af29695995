/*
 * Mutable holder for mail settings: sending and receiving host and port, sender and recipient
 * addresses, login name and password, subject, body text, attachment path and an authentication
 * flag. Callers fill it through setters and read it back through getters. getProperties turns only
 * the sending side into SMTP session properties, and toString prints all twelve fields.
 */
package com.mobile.myeye.utils;

import java.util.Properties;

public class EmailInformation {
	
	/**
	 * Public, unlike the other fields, so it can be changed directly as well as through
	 * setSendServerHost.
	 */
	public String sendServerHost="smtp.example";      //发送邮件的服务器地址
	private int sendMailPort=25;                      //发送邮件的服务器的端口
	
	private String receiverMailHost="mail.example";
	private int ReceiverMailPort=143;
	private String FromAddress;                          //发送邮件的用户地址
	private String ToAddress;                            //接收邮件的用户地址
	private String UserName;                    //邮件发送者的用户名称
	private String Password;                    //邮件发送者的密码
	private String Subject;                      //邮件主题
	private String Content;                  //邮件的文本内容
	private String AttachFilePath;
	/**
	 * Defaults to true, so getProperties requests SMTP authentication unless setValidate(false) is
	 * called first.
	 */
	private boolean validate=true;                  //邮件服务器是否要求身份验证
	
	public boolean isValidate() {
		return validate;
	}
	public void setValidate(boolean validate) {
		this.validate = validate;
	}
	public String getAttachFilePath() {
		return AttachFilePath;
	}
	public void setAttachFilePath(String attachFilePath) {
		AttachFilePath = attachFilePath;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public EmailInformation() {
	}
	public String getSendServerHost() {
		return sendServerHost;
	}
	public int getSendMailPort() {
		return sendMailPort;
	}
	public String getReceiverMailHost() {
		return receiverMailHost;
	}
	public String getFromAddress() {
		return FromAddress;
	}
	public int getReceiverMailPort() {
		return ReceiverMailPort;
	}
	public String getUserName() {
		return UserName;
	}
	public String getToAddress() {
		return ToAddress;
	}
	public String getSubject() {
		return Subject;
	}
	/**
	 * This getter/setter pair and getPassword/setPassword both read and write the same Password
	 * field, so either pair can be used.
	 */
	public String getPassWord() {
		return Password;
	}
	public String getContent() {
		return Content;
	}
	public void setSendServerHost(String sendServerHost) {
		this.sendServerHost = sendServerHost;
	}
	public void setSendMailPort(int sendMailPort) {
		this.sendMailPort = sendMailPort;
	}
	public void setReceiverMailHost(String receiverMailHost) {
		this.receiverMailHost = receiverMailHost;
	}
	public void setReceiverMailPort(int receiverMailPort) {
		ReceiverMailPort = receiverMailPort;
	}
	public void setFromAddress(String fromAddress) {
		FromAddress = fromAddress;
	}
	public void setToAddress(String toAddress) {
		ToAddress = toAddress;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public void setPassWord(String passWord) {
		Password = passWord;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public void setContent(String content) {
		Content = content;
	}
	
	/**
	 * Unset strings print as 'null' inside quotes, for example FromAddress='null'.
	 */
	@Override
	public String toString() {
		return "EmailInformation{" +
				"sendServerHost='" + sendServerHost + '\'' +
				", sendMailPort=" + sendMailPort +
				", receiverMailHost='" + receiverMailHost + '\'' +
				", ReceiverMailPort=" + ReceiverMailPort +
				", FromAddress='" + FromAddress + '\'' +
				", ToAddress='" + ToAddress + '\'' +
				", UserName='" + UserName + '\'' +
				", Password='" + Password + '\'' +
				", Subject='" + Subject + '\'' +
				", Content='" + Content + '\'' +
				", AttachFilePath='" + AttachFilePath + '\'' +
				", validate=" + validate +
				'}';
	}

	/**
	 * 获得邮件会话属性
	 */
	public Properties getProperties(){
		// Only the sending host, port and auth flag are copied; the receiving side, addresses and
		// credentials stay out of these properties.
		Properties p=new Properties();
		p.put("mail.smtp.host", this.sendServerHost);
		// The port goes in as an Integer object while host and auth go in as strings. With the
		// defaults, the map holds port 25 and auth "true".
		p.put("mail.smtp.port", this.sendMailPort);
		p.put("mail.smtp.auth", validate ? "true" : "false");
		return p;
	}

}

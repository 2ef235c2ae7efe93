package com.pelralia.peanutobstetrics.app.config;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the startup config XML into an AppSession. Each group is one empty element whose
 * attributes are the group's values, named as AppSession's getters:
 *
 * <pre>
 * &lt;startupConfig&gt;
 *   &lt;startup tab="0"/&gt;
 *   &lt;alert id="1" enabled="0" showOnce="0" title="" message="" positiveText="" negativeText="" jumpUrl=""/&gt;
 *   &lt;versionInfo downloadUrl="" updateCommand=""/&gt;
 *   &lt;consultSetting waitMinutes="5" payIntroduction="" rechargeSwitch="1"/&gt;
 *   &lt;callInfo inboundPhone=""/&gt;
 *   &lt;userInfo waitLevel="1"/&gt;
 *   &lt;serviceInfo servicePhone="" serviceStatus="1"/&gt;
 * &lt;/startupConfig&gt;
 * </pre>
 *
 * Other elements are skipped; an attribute left out reads as "".
 */
public class StartupConfigParser extends DefaultHandler {
	private final AppSession settings = new AppSession();

	public AppSession getSettings() {
		return settings;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("startup")) {
			settings.startup.tab = value(attributes, "tab");
		} else if (qName.equals("alert")) {
			settings.alert.id = value(attributes, "id");
			settings.alert.enabled = value(attributes, "enabled");
			settings.alert.showOnce = value(attributes, "showOnce");
			settings.alert.title = value(attributes, "title");
			settings.alert.message = value(attributes, "message");
			settings.alert.positiveText = value(attributes, "positiveText");
			settings.alert.negativeText = value(attributes, "negativeText");
			settings.alert.jumpUrl = value(attributes, "jumpUrl");
		} else if (qName.equals("versionInfo")) {
			settings.versionInfo.downloadUrl = value(attributes, "downloadUrl");
			settings.versionInfo.updateCommand = value(attributes, "updateCommand");
		} else if (qName.equals("consultSetting")) {
			settings.consultSetting.waitMinutes = value(attributes, "waitMinutes");
			settings.consultSetting.payIntroduction = value(attributes, "payIntroduction");
			settings.consultSetting.rechargeSwitch = value(attributes, "rechargeSwitch");
		} else if (qName.equals("callInfo")) {
			settings.callInfo.inboundPhone = value(attributes, "inboundPhone");
		} else if (qName.equals("userInfo")) {
			settings.userInfo.waitLevel = value(attributes, "waitLevel");
		} else if (qName.equals("serviceInfo")) {
			settings.serviceInfo.servicePhone = value(attributes, "servicePhone");
			settings.serviceInfo.serviceStatus = value(attributes, "serviceStatus");
		}
	}

	private static String value(Attributes attributes, String name) {
		String value = attributes.getValue(name);
		return value == null ? "" : value;
	}
}

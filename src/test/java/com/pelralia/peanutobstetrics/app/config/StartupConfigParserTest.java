/*
 * Runs an inline XML string through the JDK's SAX parser with StartupConfigParser as the handler,
 * and checks the AppSession it builds. Each element's attributes land in that group's getters, an
 * attribute missing from the XML reads back as an empty string, and the unknown element causes no
 * failure.
 */
package com.pelralia.peanutobstetrics.app.config;

import org.junit.Test;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import static org.junit.Assert.assertEquals;

public class StartupConfigParserTest {

	@Test
	public void readsEachGroupAndLeavesMissingValuesEmpty() throws Exception {
		String xml = "<startupConfig><startup tab=\"2\"/>"
				+ "<alert id=\"7\" enabled=\"1\" showOnce=\"0\" title=\"New\" positiveText=\"Look\"/>"
				+ "<consultSetting waitMinutes=\"5\" rechargeSwitch=\"1\"/>"
				+ "<callInfo inboundPhone=\"4000\"/><unknown a=\"b\"/></startupConfig>";
		StartupConfigParser parser = new StartupConfigParser();
		// The parser gets its values only through SAX callbacks, so getSettings is read after
		// parse returns.
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), parser);

		AppSession settings = parser.getSettings();
		assertEquals("2", settings.getStartup().getTab());
		assertEquals("7", settings.getAlert().getId());
		assertEquals("1", settings.getAlert().getEnabled());
		assertEquals("New", settings.getAlert().getTitle());
		assertEquals("Look", settings.getAlert().getPositiveText());
		// negativeText is missing from the alert element and comes back as an empty string, not
		// null.
		assertEquals("", settings.getAlert().getNegativeText());
		assertEquals("5", settings.getConsultSetting().getWaitMinutes());
		assertEquals("4000", settings.getCallInfo().getInboundPhone());
	}
}

/*
 * Downloads the startup configuration as XML on a worker thread, parses it with
 * StartupConfigParser, stores the result on both WelcomeActivity and the app object, and then
 * signals navigateHandler.
 */
package com.pelralia.peanutobstetrics.app.UI;

import android.util.Log;

import com.pelralia.libcore.url.CommonParam;
import com.pelralia.peanutobstetrics.app.config.StartupConfigParser;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

class WelcomeStartupConfigRunnable
  implements Runnable
{
  final WelcomeActivity activity;

  WelcomeStartupConfigRunnable(WelcomeActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    try
    {
      String urlString = "http://portal.example/manager/st/StartupConfig?" + CommonParam.commonParam();
      URL url = new URL(urlString);
      Log.i("WelcomeActivity", "applist = " + urlString);
      // A new SAX reader is made for each run, so no parser state is carried between runs.
      XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
      try
      {
        // Turning off external general and parameter entities stops the parser from fetching
        // resources named inside the downloaded document.
        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch (SAXException ignored)
      {
        // Not every parser supports these features
      }
      StartupConfigParser parser = new StartupConfigParser();
      xmlReader.setContentHandler(parser);
      // The stream opens only after the content handler is set, so parsing starts with
      // StartupConfigParser attached.
      InputStream inputStream = url.openStream();
      try
      {
        InputSource inputSource = new InputSource(inputStream);
        xmlReader.parse(inputSource);
      }
      finally
      {
        // Closing in finally releases the connection even when parse throws.
        inputStream.close();
      }
      // The settings are stored before the message is sent, so the receiver of what 0 can read
      // them.
      this.activity.startupSettings = parser.getSettings();
      this.activity.app.setConsultConfig(this.activity.startupSettings);
      this.activity.navigateHandler.sendEmptyMessage(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // A failure at any step, from building the URL to parsing, sends -1, and the settings are
      // then left as they were.
      this.activity.navigateHandler.sendEmptyMessage(-1);
    }
  }
}

/*
 * Supplies fixed build and vendor metadata by overriding each ReleaseInfo getter to return a
 * private static constant, and offers a command-line entry that shows it through a
 * JReleaseInfoViewer, either as info or, with -t, as text.
 */
package cybetix;

import com.spirit.releaseinfo.ReleaseInfo;

import java.util.Date;

/**
 * Release information of the application.
 */
public class AppReleaseInfo extends ReleaseInfo
{

	/**
	 * Given in milliseconds since the epoch; getBuildDate returns this one static instance.
	 */
	private static Date buildDate = new Date(1603192391251L);	
	@Override
	public Date getBuildDate() { return buildDate; };

	private static String project = "CybeTix";	
	@Override
	public String getProject() { return project; };

	private static String buildTimeStamp = "20201020-1313";	
	@Override
	public String getBuildTimeStamp() { return buildTimeStamp; };

	private static String copyright = "Example Vendor GmbH.";	
	@Override
	public String getCopyright() { return copyright; };

	private static String mail = "office@vendor.example";	
	@Override
	public String getMail() { return mail; };

	private static String version = "TS-3.2.0";	
	@Override
	public String getVersion() { return version; };

	private static String buildRevision = "0";	
	@Override
	public String getBuildRevision() { return buildRevision; };

	private static String company = "Example Vendor GmbH.";	
	@Override
	public String getCompany() { return company; };

	private static String buildHost = "jenkins 10.10.8.68";	
	@Override
	public String getBuildHost() { return buildHost; };

	private static String buildNumber = "1141";	
	@Override
	public String getBuildNumber() { return buildNumber; };

	private static String home = "http://www.vendor.example";	
	@Override
	public String getHome() { return home; };

    public static void main(String[] args) throws Exception
	{ 
		// An empty argument list or a first argument other than exactly -t takes this branch; the
		// length check runs first so args[0] is never read when there are no arguments.
		if ((args.length == 0) || (! args[0].equals("-t"))) 
		{
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showInfo();
		}
		else
		{
			// Reached only when the first argument is -t; any further arguments are ignored.
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showText();
		};		
	};		
	
};

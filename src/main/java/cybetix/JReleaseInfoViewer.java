package cybetix;

import com.spirit.releaseinfo.ReleaseInfo;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Shows the values of a ReleaseInfo class as text or in a window.
 */
public class JReleaseInfoViewer
{
	private ReleaseInfo info;

	public JReleaseInfoViewer(Class releaseInfoClass) throws Exception
	{
		info = (ReleaseInfo) releaseInfoClass.getDeclaredConstructor().newInstance();
	};

	private String getText()
	{
		return "Project: " + info.getProject() + "\n"
			+ "Version: " + info.getVersion() + "\n"
			+ "Build number: " + info.getBuildNumber() + "\n"
			+ "Build date: " + info.getBuildDate() + "\n"
			+ "Build time stamp: " + info.getBuildTimeStamp() + "\n"
			+ "Build revision: " + info.getBuildRevision() + "\n"
			+ "Build host: " + info.getBuildHost() + "\n"
			+ "Company: " + info.getCompany() + "\n"
			+ "Copyright: " + info.getCopyright() + "\n"
			+ "Mail: " + info.getMail() + "\n"
			+ "Home: " + info.getHome() + "\n";
	};

	/**
	 * Prints each value on its own line to standard output.
	 */
	public void showText()
	{
		System.out.print(getText());
	};

	/**
	 * Shows the values in a window; the program ends when the user closes it.
	 */
	public void showInfo() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame(info.getProject() + " " + info.getVersion());
			JTextArea text = new JTextArea(getText());
			text.setEditable(false);
			frame.add(text);
			frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		});
	};
};

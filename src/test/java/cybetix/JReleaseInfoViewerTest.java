/*
 * Runs the release info entry point in both its modes. With "-t" it captures standard output and
 * expects each value on its own line and nothing more. With no argument it finds the visible
 * window, reads its text area and closes it.
 */
package cybetix;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class JReleaseInfoViewerTest {

	@Test
	public void dashTPrintsEveryValueOnItsOwnLine() throws Exception {
		PrintStream stdout=System.out;
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		System.setOut(new PrintStream(out,true));
		try{
			// The "-t" argument selects text output instead of a window.
			AppReleaseInfo.main(new String[]{"-t"});
		}finally{
			System.setOut(stdout);
		}
		String text=out.toString();
		AppReleaseInfo info=new AppReleaseInfo();
		for(String line:new String[]{"Project: "+info.getProject(),"Version: "+info.getVersion(),
				"Build number: "+info.getBuildNumber(),"Build date: "+info.getBuildDate(),
				"Build time stamp: "+info.getBuildTimeStamp(),"Build revision: "+info.getBuildRevision(),
				"Build host: "+info.getBuildHost(),"Company: "+info.getCompany(),
				"Copyright: "+info.getCopyright(),"Mail: "+info.getMail(),"Home: "+info.getHome()})
			assertTrue(line,text.contains(line+"\n"));
		// Eleven lines in all means the output holds nothing beyond these values.
		assertEquals(11,text.split("\n").length);
	}

	@Test
	public void noArgumentShowsTheValuesInAWindow() throws Exception {
		AppReleaseInfo.main(new String[0]);
		JFrame frame=null;
		// If several frames are visible, the last one listed is used.
		for(Frame f:Frame.getFrames())
			if(f.isVisible()) frame=(JFrame)f;
		assertNotNull(frame);
		// The text area must be the first component of the content pane.
		String text=((JTextArea)frame.getContentPane().getComponent(0)).getText();
		assertTrue(text.contains("Project: CybeTix\n"));
		assertTrue(text.contains("Version: TS-3.2.0\n"));
		// The frame is disposed on the event thread, so the window does not stay open after the
		// test.
		SwingUtilities.invokeAndWait(frame::dispose);
	}
}

/*
 * Runs a shell script with arguments and reports whether it exited with status 0. The script is
 * made executable first. Its merged output is read until the stream ends.
 */
package com.veldafen.whale.util;

import java.io.InputStreamReader;
import java.io.LineNumberReader;

import org.apache.commons.lang3.ArrayUtils;

public class CmdUtil {

	public static void main(String[] args) {

		CmdUtil u = new CmdUtil();
		String[] cmd = new String[]{"/home/ap/hab8haap/POSQSCP.sh"};
		String param = "20210556";
		cmd = ArrayUtils.addAll(cmd, new String[]{param});
		try {
			u.execSchellCmd(cmd).booleanValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * cmd[0] must be the script path; the other elements are passed to it as arguments.
	 */
	public Boolean execSchellCmd(String[] cmd) throws Exception {
		Boolean flag=false;
		LineNumberReader lnr = null;
		InputStreamReader isr = null;
		try {
			 // make the script executable before running it
			 ProcessBuilder builder = new ProcessBuilder ("/bin/chmod","755",cmd[0]);
			 Process  ps = builder.start();
			 ps.waitFor();
			// With stderr merged into stdout, one reader drains all output, so the child does not
			// stall on a full pipe.
			Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();

			isr = new InputStreamReader(process.getInputStream());
			lnr = new LineNumberReader(isr);
			StringBuffer sb =new StringBuffer();
			String  line;
			while ((line = lnr.readLine()) != null) {
				sb.append("\n").append(line);
			}
			sb.append("\n").append("----------------------");
			// Exit code 0 gives true; any other code gives false.
			return (process.waitFor() == 0);
		} finally {
			if (lnr != null) {
				lnr.close();
				lnr = null;
			}
			if (isr != null) {
				isr.close();
				isr = null;
			}
		}
	}

}

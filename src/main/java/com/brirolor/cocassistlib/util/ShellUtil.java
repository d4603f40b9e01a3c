/*
 * Runs shell commands by starting a shell process and writing each command to its standard input,
 * then collecting its output. Every overload ends in execute(usr, String[]): a single command or a
 * list is turned into an array, and overloads without usr use su. The returned list holds all
 * stdout lines first, then all stderr lines, with nothing marking where one stream ends. The exit
 * status is only passed to debug, so callers cannot see it.
 */
package com.brirolor.cocassistlib.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShellUtil {

	public static final String TAG = ShellUtil.class.getSimpleName();

	public static final String COMMAND_SU = "su";
	public static final String COMMAND_SH = "sh";
	/**
	 * Written after the last command so the shell ends and its output streams reach end of stream.
	 */
	public static final String COMMAND_EXIT = "exit\n";
	public static final String COMMAND_LINE_END = "\n";
	private static final boolean ISDEBUG = false;

	public static List<String> execute(final String command) {
		return execute(new String[] { command });
	}

	public static List<String> execute(String usr, String command) {
		return execute(usr, new String[] { command });
	}

	public static List<String> execute(final List<String> cmds) {
		// Copies the list into an array of the same size; null entries are copied as well and
		// skipped later.
		String[] strs = new String[cmds.size()];
		for (int i = 0; i < cmds.size(); i++) {
			strs[i] = cmds.get(i);
		}
		return execute(strs);
	}

	public static List<String> execute(final String[] commands) {
		// Runs as su, so these overloads depend on su being available on the device.
		return execute(COMMAND_SU, commands);
	}

	public static List<String> execute(final String usr, final String[] commands) {
		List<String> results = new ArrayList<String>();
		int status = -1;
		// A null or empty array returns null, not an empty list, so callers must check for both.
		if (commands == null || commands.length == 0) {
			return null;
		}
		debug("execute command start : " + commands);
		Process process = null;
		BufferedReader successReader = null;
		BufferedReader errorReader = null;
		StringBuilder errorMsg = null;
		DataOutputStream dos = null;
		try {
			// The argument is the program to start, such as su or sh; the commands go to its stdin
			// rather than onto its command line.
			process = Runtime.getRuntime().exec(usr);
			dos = new DataOutputStream(process.getOutputStream());
			for (String command : commands) {
				if (command == null) {
					continue;
				}
				// donnot use os.writeBytes(commmand), avoid chinese charset
				// error
				dos.write(command.getBytes());
				// Each command ends with a newline so the shell runs it as its own line.
				dos.writeBytes(COMMAND_LINE_END);
				dos.flush();
			}
			// Without this exit the shell would keep waiting for input, and the readLine loop
			// below would never reach end of stream.
			dos.writeBytes(COMMAND_EXIT);
			dos.flush();
			errorMsg = new StringBuilder();
			successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
			String lineStr;
			while ((lineStr = successReader.readLine()) != null) {
				results.add(lineStr);
				debug("command line item : " + lineStr);
			}
			// Runs only after stdout has closed; stderr lines go both into the results and into
			// errorMsg.
			while ((lineStr = errorReader.readLine()) != null) {
				results.add(lineStr);
				errorMsg.append(lineStr);
			}
			status = process.waitFor();
		} catch (Exception e) {
			// Any failure, such as exec not finding the program, is printed, and the lines
			// collected so far are still returned.
			e.printStackTrace();
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
				if (successReader != null) {
					successReader.close();
				}
				if (errorReader != null) {
					errorReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Destroys the process even when waitFor was never reached because of an exception.
			if (process != null) {
				process.destroy();
			}
		}
		debug(String.format(Locale.CHINA, "execute command end,errorMsg:%s,and status %d: ", errorMsg, status));
		return results;
	}

	/**
	 * The body is empty, so every debug call has no effect, although its message strings are still
	 * built.
	 */
	private static void debug(String string) {
	}

}

/*
 * Three-part dotted version number parsed from a string such as "3.0.1"; comparison and display
 * use only major and minor.
 */
package com.netease.youhuiquan.document;

import com.netease.common.util.StringUtils;

public class Version {

	private int    major = 0;
	private int    minor = 0;
	private int    build = 0;
	
	/**
	 * Checks major, then minor, and ignores build: 3.1.0 vs 3.0.9 gives 1, and 3.0.1 vs 3.0.7
	 * gives 0; a null on either side gives 1.
	 */
	public static int CompareVersion(Version v1, Version v2) {
		if (v1 == null || v2 == null) {
			return 1;
		}
		if (v1.getMajor() > v2.getMajor()) {
			return 1;
		} else if (v1.getMajor() < v2.getMajor()) {
			return -1;
		} else if (v1.getMinor() > v2.getMinor()) {
			return 1;
		} else if (v1.getMinor() < v2.getMinor()) {
			return -1;
		} else {
			return 0;
		}
	}

	public int getBuild() {
    	return build;
    }

	public int getMajor() {
    	return major;
    }

	public int getMinor() {
    	return minor;
    }

	public String getString() {
    	return major + "." + minor;
    }

	public void setBuild(int build) {
    	this.build = build;
    }

	public void setMajor(int major) {
    	this.major = major;
    }

	public void setMinor(int minor) {
    	this.minor = minor;
    }

	public void setVersion(String string) {
		String[] substrs = StringUtils.split(string, '.');
		// A non-numeric part stops parsing but keeps the earlier parts: "2.x.5" sets major to 2
		// and leaves minor and build unchanged.
		try {
			if (substrs.length > 0)
				major = Integer.parseInt(substrs[0]);
			if (substrs.length > 1)
				minor = Integer.parseInt(substrs[1]);
			if (substrs.length > 2)
				build = Integer.parseInt(substrs[2]);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
	}
	
	public Version() {
	}

	public Version(String string) {
		setVersion(string);
	}
	
}

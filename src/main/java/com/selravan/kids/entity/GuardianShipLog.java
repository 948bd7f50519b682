/*
 * Holds a guardianship log response: a code and desc plus a result with three flat lists, for
 * password approvals, phone approvals and per-terminal push messages. Unlike
 * CopyOfGuardianShipLog, each push entry carries single charging and low-battery flags, one SOS
 * message and a list of fence events, and all fields sit behind getters and setters.
 */
package com.selravan.kids.entity;

import java.util.ArrayList;

public class GuardianShipLog {
	private int code;
	private String desc;
	private GuardianShipLogResult result;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public GuardianShipLogResult getResult() {
		return result;
	}

	public void setResult(GuardianShipLogResult result) {
		this.result = result;
	}

	/**
	 * Non-static inner class, like every nested type in this file, so each instance is tied to an
	 * enclosing outer instance.
	 */
	public class GuardianShipLogResult {

		/**
		 * Package-private and left null until set; the getters return these lists themselves, so
		 * changes made through them alter this result.
		 */
		ArrayList<AuthPass> authpass;
		ArrayList<AuthPhone> authphone;
		ArrayList<PushMaps> pushmaps;

		public ArrayList<AuthPass> getAuthpass() {
			return authpass;
		}

		public void setAuthpass(ArrayList<AuthPass> authpass) {
			this.authpass = authpass;
		}

		public ArrayList<AuthPhone> getAuthphone() {
			return authphone;
		}

		public void setAuthphone(ArrayList<AuthPhone> authphone) {
			this.authphone = authphone;
		}

		public ArrayList<PushMaps> getPushmaps() {
			return pushmaps;
		}

		public void setPushmaps(ArrayList<PushMaps> pushmaps) {
			this.pushmaps = pushmaps;
		}

		/**
		 * One push entry for a terminal, identified by terminalid and shown with userterminalname.
		 */
		public class PushMaps {
			String terminalid;
			boolean chager;
			boolean lowbat;
			ArrayList<PushFencing> pushfencing;
			Sosmsg sosmsg;
			String userterminalname;

			public String getUserterminalname() {
				return userterminalname;
			}

			public void setUserterminalname(String userterminalname) {
				this.userterminalname = userterminalname;
			}

			/**
			 * A field despite its position among the methods; Java lets the methods above use it.
			 */
			String time;

			public String getTime() {
				return time;
			}

			public void setTime(String time) {
				this.time = time;
			}

			public String getTerminalid() {
				return terminalid;
			}

			public void setTerminalid(String terminalid) {
				this.terminalid = terminalid;
			}

			public boolean isChager() {
				return chager;
			}

			public void setChager(boolean chager) {
				this.chager = chager;
			}

			public boolean isLowbat() {
				return lowbat;
			}

			public void setLowbat(boolean lowbat) {
				this.lowbat = lowbat;
			}

			public ArrayList<PushFencing> getPushfencing() {
				return pushfencing;
			}

			public void setPushfencing(ArrayList<PushFencing> pushfencing) {
				this.pushfencing = pushfencing;
			}

			public Sosmsg getSosmsg() {
				return sosmsg;
			}

			public void setSosmsg(Sosmsg sosmsg) {
				this.sosmsg = sosmsg;
			}

			/**
			 * One fence event; notice is kept as a raw int with no range check.
			 */
			public class PushFencing {
				String fencingid;
				int notice;
				String fencingname;
				public String getFencingname() {
					return fencingname;
				}

				public void setFencingname(String fencingname) {
					this.fencingname = fencingname;
				}

				String pushdesc;
				String time;

				public String getTime() {
					return time;
				}

				public void setTime(String time) {
					this.time = time;
				}

				public String getFencingid() {
					return fencingid;
				}

				public void setFencingid(String fencingid) {
					this.fencingid = fencingid;
				}

				public int getNotice() {
					return notice;
				}

				public void setNotice(int notice) {
					this.notice = notice;
				}

				public String getPushdesc() {
					return pushdesc;
				}

				public void setPushdesc(String pushdesc) {
					this.pushdesc = pushdesc;
				}

			}

			/**
			 * One SOS event with its time, description and original coordinates as ints.
			 */
			public class Sosmsg {
				public String getTime() {
					return time;
				}

				public void setTime(String time) {
					this.time = time;
				}

				String time;
				int origilat;
				int origilng;
				String pushdesc;

				/**
				 * Widens the stored int to long; the matching setter still takes an int, so the
				 * range stays that of int.
				 */
				public long getOrigilat() {
					return origilat;
				}

				public void setOrigilat(int origilat) {
					this.origilat = origilat;
				}

				public long getOrigilng() {
					return origilng;
				}

				public void setOrigilng(int origilng) {
					this.origilng = origilng;
				}

				public String getPushdesc() {
					return pushdesc;
				}

				public void setPushdesc(String pushdesc) {
					this.pushdesc = pushdesc;
				}

			}
		}

		public class AuthPhone {
			/**
			 * Compile-time constant 2, which lets a mixed list tell phone approvals (2) from
			 * password approvals (1) through getType.
			 */
			public static final int type = 2;
			String imei;
			String time;
			String phone;
			boolean isauth;

			public String getTime() {
				return time;
			}

			public void setTime(String time) {
				this.time = time;
			}

			public int getType() {
				return type;
			}

			/**
			 * Reports the isauth flag; the getter name doubles the prefix because the field
			 * already starts with is.
			 */
			public boolean isIsauth() {
				return isauth;
			}

			public void setIsauth(boolean isauth) {
				this.isauth = isauth;
			}

			public String getImei() {
				return imei;
			}

			public void setImei(String imei) {
				this.imei = imei;
			}

			public String getPhone() {
				return phone;
			}

			public void setPhone(String phone) {
				this.phone = phone;
			}

		}

		public class AuthPass {

			/**
			 * Compile-time constant 1, returned by getType to mark password approvals.
			 */
			public static final int type = 1;
			String imei;

			public String getTime() {
				return time;
			}

			public void setTime(String time) {
				this.time = time;
			}

			/**
			 * Declared after its accessors, as with time in the other nested classes.
			 */
			String time;
			boolean ispass;

			public String getImei() {
				return imei;
			}

			public void setImei(String imei) {
				this.imei = imei;
			}

			public boolean isIspass() {
				return ispass;
			}

			public void setIspass(boolean ispass) {
				this.ispass = ispass;
			}

			public int getType() {
				return type;
			}

		}
	}
}

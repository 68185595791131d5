/*
 * Collects telemetry for one softphone call and, when the call ends, turns it into a single JSON
 * report. One shared NewCallUpload instance holds call-level fields that callers set during the
 * call, plus a set of inner section objects. Some sections keep their own counters and timestamps.
 * Others read the engine statistics in emodel_value, which setEmodelValue must supply before the
 * report is built. MakeupReport_Save_Clean fills in phone info, derives role and calltype from the
 * engine call report, collects each section's getContent output, hands the text to a PhoneDataInfo
 * and logs it, then resets every field and section for the next call. Each section catches its own
 * exceptions, so missing data gives a partial or empty section instead of a failed report.
 */
package com.gl.softphone;

import android.os.Build;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.DeviceUtils;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCallUpload {
	public static String TAG = "NewCallUpload";
	
	/**
	 * Lazily created shared instance; only getInstance is synchronized, so the setters and the
	 * report build read and write the shared fields without any lock.
	 */
	private static NewCallUpload callupload = null;
	/**
	 * Creates the instance on first use and returns that same object on every later call, so all
	 * call code writes into one shared report state.
	 */
	public static synchronized NewCallUpload getInstance() {
		if (callupload == null) {
			callupload = new NewCallUpload();
		}
		return callupload;
	}
	
	/**
	 * Default calltype and brand_id; resetNewCallUpload restores both, and verify_p2p_calltype may
	 * rewrite calltype while the report is built.
	 */
	private String calltype = "p2p";
	private String brand_id = "youxin";
	private String netmode;
	private String calleruid = null;
	private String calleephone = null;
	private String role = null;//caller,callee
	private String callid = null;
	/**
	 * Network-state samples stored as JSON text, one per setNetstat call, in call order;
	 * getNetstat reports at most the five newest.
	 */
	private ArrayList<String> rNetstatList = new ArrayList<String>();
	/**
	 * Engine statistics snapshot read by most sections and by verify_role and verify_p2p_calltype;
	 * while it is null those sections emit little or nothing.
	 */
	private UGoAPIParam.EmodelValue emodel_value = null;
	/**
	 * Optional text that ugocallinfo adds under signaltrace, but only when it is non-null.
	 */
	private String signal_trace = null;
	/**
	 * Request send time set from outside this class; Callringinfo.getContent copies it into
	 * req_snd_t and sets it back to empty text, so one report consumes it.
	 */
	public static String sSeq_snd_time = "";
	
    /**
     * Private, so instances come only from getInstance; the inner section fields are initialized
     * before this body runs, which is why resetNewCallUpload can already call their reset methods
     * here.
     */
    private NewCallUpload() {
    	resetNewCallUpload();
    }
    
    /**
     * Restores per-call state between calls. Call-level strings become empty text rather than
     * null, so later role.equals checks work, and every section is reset. MakeupReport_Save_Clean
     * calls this from its finally block, so state is cleared even when building the report throws.
     */
    private void resetNewCallUpload() {
    	calltype = "p2p";
    	brand_id = "youxin";
		calleephone = "";
		calleruid = "";
		role = "";//caller,callee
		callid = "";
		rNetstatList.clear();
		emodel_value = null;
		signal_trace = null;
		mCallringinfo.reset();
		mPhoneinfo.reset();
		mQosinfo.reset();
		mAnswerinfo.reset();
		mHangupinfo.reset();
		mPacketlostinfo.reset();
		mSinglemediainfo.reset();
		mSmartcallinfo.reset();
		mMosinfo.reset();
		mUgocallinfo.reset();
		mIceinfo.reset();
		mCandrtppinfo.reset();
		mEvtstatsinfo.reset();
		mRemoteqos.reset();
		mVideoQos.reset();
		mCallerRing.reset();
		mMonitorInfo.reset();
		mClientMonitorInfo.reset();
    }
    
    public void setCalltype(String calltype) {
    	this.calltype = calltype;
    }
    
    public void setNetmode(String netmode) {
		this.netmode = netmode;
	}
    
    public void setCalleruid(String calleruid) {
    	this.calleruid = calleruid;
    }
    
    public void setCalleephone(String calleephone) {
    	this.calleephone = calleephone;
    }
    
    public void setRole(String role) {
		this.role = role;
	}

	public String getCallid() {
		return callid;
	}

	public void setCallid(String callid) {
		this.callid = callid;
	}
    
    /**
     * Appends one sample holding the network mode and the local time, shaped like
     * {"netmd":2,"stime":"14:05:09"}; the list has no size limit until the next reset.
     */
    public void setNetstat(int netmd) {
		JSONObject object = new JSONObject();
		// stime holds only hours, minutes and seconds in the device time zone, from a formatter
		// created on each call.
		String time=new SimpleDateFormat("HH:mm:ss").format(new Date());
		try {
			object.put("netmd", netmd);
			object.put("stime", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.rNetstatList.add(object.toString());
	}
	
	/**
	 * Returns the five most recent samples, newest first; with seven samples recorded, the array
	 * holds samples seven down to three. An empty list gives an empty array and skips the log
	 * line.
	 */
	public JSONArray getNetstat() {
		JSONArray ret = new JSONArray();
    	if(this.rNetstatList.size() > 0) {
			// Reverses the stored list itself, not a copy, so each call flips its order; the first
			// call after recording puts the newest sample at index 0.
			Collections.reverse(rNetstatList);
			String retList[] = rNetstatList.toArray(new String[rNetstatList.size()]);
			int i;
			int num;
			num = retList.length > 5? 5 : retList.length;
			for(i=0; i<num; i++) {
				try {
					ret.put(new JSONObject(retList[i]));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			AppLog.logLiveCalling("realReport ->>"+ret.toString());
    	}
    	
    	return ret;
	}

	public void setEmodelValue(UGoAPIParam.EmodelValue emv) {
		this.emodel_value = emv;
	}
	
	public void setSignalTrace(String signalTrace) {
		this.signal_trace = signalTrace;
	}
	
    /**
     * Rounds to one decimal with halves rounded away from zero. The BigDecimal is built from the
     * exact binary value of the double, so 2.25 gives 2.3, while inputs whose binary form falls
     * just below a half round down. The result keeps its scale, so 12 prints as 12.0. A NaN or
     * infinite input makes the BigDecimal constructor throw NumberFormatException.
     */
    private BigDecimal floatRound0P1(double value) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(1,BigDecimal.ROUND_HALF_UP);
        return bd;
    }
    
    /**
     * Same as floatRound0P1 but keeps two decimals, used for the MOS values; 3.125 gives 3.13.
     */
    private BigDecimal floatRound0P2(double value) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP);
        return bd;
    }
	
    /**
     * Tests whether the whole string is 1 followed by exactly ten digits, or 01 followed by
     * exactly ten digits. matches() requires the entire input to fit, so 1 plus ten digits passes,
     * while the same number with a leading plus sign or a trailing space fails. Null or empty
     * input returns false before the pattern is compiled.
     */
    public static boolean stringIsCellphoneNum(String num) {
		if (num != null && num.length() > 0) {
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append("1([\\d]{10})").append("|").append("01([\\d]{10})");
			String mStrPattern = strBuilder.toString();
			Pattern p = Pattern.compile(mStrPattern);
			Matcher m = p.matcher(num);
			boolean result = m.matches();
			return result;
		} else {
			return false;
		}
	}
    
    /**
     * Device and version details, refilled for each report by MakeupReport_Save_Clean; getContent
     * leaves out each null field, so a reset instance yields an empty object.
     */
    public class Phoneinfo {
		private String brand = null;
		private String model = null;
		private String os_version = null;
		private String app_verson = null;
		private String voe_version = null;
		
		public void reset() {
			brand = null;
			model = null;
			os_version = null;
			app_verson = null;
			voe_version = null;
		}
		
		public void setPhoneinfo(String brand, String model, String os_version,String app_verson, String voe_version) {
			this.brand = brand;
			this.model = model;
			this.os_version = os_version;
			this.app_verson = app_verson;
			this.voe_version = voe_version;
		}
		
		public JSONObject getContent() {
			JSONObject ret = new JSONObject();
			try {
				if(brand != null) {
					ret.put("brand", this.brand);
				}
				if(model != null) {
					ret.put("model", this.model);
				}
				if(os_version != null) {
					ret.put("os_version", this.os_version);
				}
				if(app_verson != null) {
					ret.put("app_version", this.app_verson);
				}
				if(voe_version != null) {
					ret.put("voe_version", this.voe_version);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	
	    	return ret; 
		}
	};
    public Phoneinfo mPhoneinfo = new Phoneinfo();
    
    /**
     * Ringing-phase timing, included in the report only when role is caller. The string timestamps
     * pass through as given, while the two long times are turned into a 180_time duration.
     */
    public class Callringinfo {
		private String dial_t;
		private String req_gen_s_t;
		private String req_gen_t;
		private String req_snd_t;
		private String recv_180_t;
		private String recv_180_U2C_t;
		private String recv_180_p2u_t;
		
		/**
		 * call_connect must be 1 for 180_time to be reported; the long times are compared as raw
		 * numbers, so both must come from the same clock.
		 */
		private int call_connect;
		private long start_call_180_time;
		private long end_call_180_time;
		
		public void reset() {
			call_connect = 0;
			start_call_180_time = 0;
			end_call_180_time = 0;
			dial_t = "";
			req_gen_s_t = "";
			req_gen_t = "";
			req_snd_t = "";
			recv_180_t = "";
			recv_180_U2C_t = "";
			recv_180_p2u_t = "";
		}
		
		public void setDial_t(String dialt) {
			dial_t = dialt;
		}
		
		public void setReq_gen_t(String reqgent) {
			req_gen_t = reqgent;
		}
		public String getReq_gen_s_t() {
			return req_gen_s_t;
		}
		public void setReq_gen_s_t(String reqgens) {
			req_gen_s_t = reqgens;
		}
		
		public void setRecv_180_t(String recv180) {
			recv_180_t = recv180;
		}
		
		public void setCall_connect(int connect) {
			call_connect = connect;
		}
		
		public void setStart_call_180_time(long start180) {
			start_call_180_time = start180;
		}

		public void setEnd_call_180_time(long end180) {
			end_call_180_time = end180;
		}
		
		public String getRecv_180_U2C_t() {
			return recv_180_U2C_t;
		}

		public void setRecv_180_U2C_t(String recv180u2c) {
			recv_180_U2C_t = recv180u2c;
		}
		
		public String getRecv_180_p2u_t() {
			return recv_180_p2u_t;
		}

		public void setRecv_180_p2u_t(String recv180p2u) {
			recv_180_p2u_t = recv180p2u;
		}
		
		/**
		 * Besides building the section, this moves the static sSeq_snd_time into req_snd_t, so a
		 * second call in the same report leaves req_snd_t empty unless the static was set again.
		 */
		public JSONObject getContent() {
			JSONObject ret = new JSONObject();
			try {
				// take the pending request send time and clear it
				this.req_snd_t = NewCallUpload.sSeq_snd_time;
				NewCallUpload.sSeq_snd_time = "";
				ret.put("call_connect", this.call_connect);
				// 180_time is emitted only when call_connect is 1, both times are positive and end
				// is after start; start 1000 and end 1850 give 850, while an unset end time of 0
				// drops the key.
				if(1 == this.call_connect 
		    			&& this.end_call_180_time > 0 
		    			&& this.start_call_180_time > 0
		    			&& this.end_call_180_time > this.start_call_180_time) {
		    		ret.put("180_time", this.end_call_180_time - this.start_call_180_time);
		    	}
		    	ret.put("dial_t", this.dial_t);
		    	ret.put("req_gen_s_t", this.req_gen_s_t);
		    	ret.put("req_gen_t", this.req_gen_t);
		    	ret.put("req_snd_t", this.req_snd_t);
		    	ret.put("180_recv_t", this.recv_180_t);
		    	ret.put("recv_180_U2C_t", this.recv_180_U2C_t);
		    	ret.put("recv_180_p2u_t", this.recv_180_p2u_t);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	
	    	return ret; 
		}
	};
    public Callringinfo mCallringinfo = new Callringinfo();
    
    /**
     * Reports audio quality statistics from emodel_value, writing each group only when its
     * sub-object is present. Most groups are min,max,average triples rounded to one decimal, for
     * example jitter as 3.0,41.7,12.4. reset does nothing because the section keeps no state of
     * its own.
     */
    public class Qosinfo {
		public JSONObject getContent() {
	    	JSONObject object = new JSONObject();
	    	try {
	    		// Every group below depends on emodel_value; with none set, the section is an
	    		// empty object.
	    		if(null != NewCallUpload.this.emodel_value) {
		    		if(null != NewCallUpload.this.emodel_value.stats_jitter) {
				    	object.put("jitter", new StringBuffer()
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_jitter.min)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_jitter.max)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_jitter.average))
				    		.toString());
		    		}
		    		
		    		if(null != NewCallUpload.this.emodel_value.stats_delay) {
				    	object.put("delay", new StringBuffer()
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_delay.min)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_delay.max)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_delay.average))
				    		.toString());
		    		}
		    		
		    		if(null != NewCallUpload.this.emodel_value.real_ppl) {
				    	object.put("rtp_ppl", new StringBuffer()
					    		.append(floatRound0P1(NewCallUpload.this.emodel_value.real_ppl.min)).append(",")
					    		.append(floatRound0P1(NewCallUpload.this.emodel_value.real_ppl.max)).append(",")
					    		.append(floatRound0P1(NewCallUpload.this.emodel_value.real_ppl.average))
					    		.toString());
		    		}
		    		
		    		if(null != NewCallUpload.this.emodel_value.qos_delta_info) {
		    			// Delta values are written as raw numbers, without rounding.
		    			object.put("rtp_ppl_dlt", NewCallUpload.this.emodel_value.qos_delta_info.ppl_delta);
		    			object.put("jitter_dlt", NewCallUpload.this.emodel_value.qos_delta_info.jitter_delta);
		    			object.put("delay_dlt", NewCallUpload.this.emodel_value.qos_delta_info.delay_delta);
		    		}
		    		
		    		// The stats_info block writes many keys in a row; an exception from any of
		    		// them jumps to the catch, and the object keeps the keys added so far.
		    		if(null != NewCallUpload.this.emodel_value.stats_info) {
			    		// Counts of good, poor and bad network reports, joined with commas and not
			    		// rounded.
			    		object.put("monitor_stat", new StringBuffer()
					    		.append(NewCallUpload.this.emodel_value.stats_info.net_good_report_cnt).append(",")
					    		.append(NewCallUpload.this.emodel_value.stats_info.net_poor_report_cnt).append(",")
					    		.append(NewCallUpload.this.emodel_value.stats_info.net_bad_report_cnt)
					    		.toString());
			    		object.put("rtp_send", NewCallUpload.this.emodel_value.stats_info.packets_send);
				    	object.put("rtp_receive", NewCallUpload.this.emodel_value.stats_info.packets_receive);
				    	object.put("rtcp_send", NewCallUpload.this.emodel_value.stats_info.stats_rtcp_snd);
			    		object.put("rtcp_receive", NewCallUpload.this.emodel_value.stats_info.stats_rtcp_rcv);
			    		object.put("rtcp_perid", new StringBuffer()
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.rtcp_rcv_interval_min)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.rtcp_rcv_interval_max)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.rtcp_rcv_interval_avg))
				    		.toString());
			    		object.put("neteq_lost", NewCallUpload.this.emodel_value.stats_info.packets_neteq_lost);
			    		object.put("neteq_exp", NewCallUpload.this.emodel_value.stats_info.packets_neteq_expected);
			    		object.put("neteq_cng", NewCallUpload.this.emodel_value.stats_info.packets_neteq_cng);
			    		object.put("neteq_extr", NewCallUpload.this.emodel_value.stats_info.packets_neteq_ext);
			    		StringBuffer enc_action = new StringBuffer();
			    		enc_action.append(NewCallUpload.this.emodel_value.stats_info.packets_enc_active).append(",")
			    		.append(NewCallUpload.this.emodel_value.stats_info.packets_enc_ofec).append(",")
			    		.append(NewCallUpload.this.emodel_value.stats_info.packets_enc_total).append(",")
			    		.append(NewCallUpload.this.emodel_value.stats_info.packets_enc_first).append(",")
			    		.append(NewCallUpload.this.emodel_value.stats_info.packets_enc_last);
			    		object.put("enc_action", enc_action.toString());
			    		StringBuffer capture_t = new StringBuffer();
			    		capture_t.append(NewCallUpload.this.emodel_value.stats_info.audio_rec_first).append(",")
			    		.append(NewCallUpload.this.emodel_value.stats_info.audio_rec_last);
			    		object.put("capture_t", capture_t.toString());
			    		object.put("net_fec_oi", new StringBuffer()
			    		.append(NewCallUpload.this.emodel_value.stats_info.net_fec_o).append(",")
			    		.append(NewCallUpload.this.emodel_value.stats_info.net_fec_i)
			    		.toString());
			    		object.put("net_lost_type", new StringBuffer()
			    		.append(NewCallUpload.this.emodel_value.stats_info.neteq_random_lost).append(",")
			    		.append(NewCallUpload.this.emodel_value.stats_info.neteq_interval_lost).append(",")
			    		.append(NewCallUpload.this.emodel_value.stats_info.neteq_two_lost).append(",")
			    		.append(NewCallUpload.this.emodel_value.stats_info.neteq_three_lost).append(",")
			    		.append(NewCallUpload.this.emodel_value.stats_info.neteq_bad_lost)
			    		.toString());
			    		// Loss ratios as min,max,average at one decimal.
			    		object.put("neteq_lost_ratio", new StringBuffer()
			    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.neteq_lost_min_ratio)).append(",")
			    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.neteq_lost_max_ratio)).append(",")
			    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.neteq_lost_ave_ratio))
			    		.toString());
			    		// net_voe_rae mixes one rounded ratio with two unrounded counts, for
			    		// example 0.8,120,125.
			    		object.put("net_voe_rae", new StringBuffer()
			    			.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.neteq_dec_ave_vratio)).append(",")
			    			.append(NewCallUpload.this.emodel_value.stats_info.neteq_voice_acc).append(",")
			    			.append(NewCallUpload.this.emodel_value.stats_info.neteq_voice_exp)
			    			.toString());
			    		object.put("neteq_jbl", new StringBuffer()
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.jitter_neteq_min)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.jitter_neteq_max)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.jitter_neteq_ave))
				    		.toString());
			    		// Rates arrive in bits per second and are divided by 1000 before rounding,
			    		// so 64000, 96000 and 80250 become 64.0,96.0,80.3.
			    		object.put("rtp_snd_kbps", new StringBuffer()
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.rtp_snd_bps_min/1000.0)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.rtp_snd_bps_max/1000.0)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.rtp_snd_bps_avg/1000.0))
				    		.toString());
			    		object.put("rtp_rcv_kbps", new StringBuffer()
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.rtp_rcv_bps_min/1000.0)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.rtp_rcv_bps_max/1000.0)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.rtp_rcv_bps_avg/1000.0))
				    		.toString());
			    		object.put("target_kbps", new StringBuffer()
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.targer_rate_bps_min /1000.0)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.targer_rate_bps_max /1000.0)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.stats_info.targer_rate_bps_avg /1000.0))
				    		.toString());
			    		// Each optional text field is skipped when it is null or equal to the
			    		// literal text NULL, and is otherwise copied as it is.
			    		if(null != NewCallUpload.this.emodel_value.stats_info.replace_sockets 
			    				&& !NewCallUpload.this.emodel_value.stats_info.replace_sockets.equals("NULL")) {
			    			object.put("re_sockets", new String(NewCallUpload.this.emodel_value.stats_info.replace_sockets));
			    		}
			    		if(null != NewCallUpload.this.emodel_value.stats_info.invalid_pt 
			    				&& !NewCallUpload.this.emodel_value.stats_info.invalid_pt.equals("NULL")) {
			    			object.put("pt_err", new String(NewCallUpload.this.emodel_value.stats_info.invalid_pt));
			    		}
			    		if(null != NewCallUpload.this.emodel_value.stats_info.changed_ssrc 
			    				&& !NewCallUpload.this.emodel_value.stats_info.changed_ssrc.equals("NULL")) {
			    			object.put("n_ssrc", new String(NewCallUpload.this.emodel_value.stats_info.changed_ssrc));
			    		}
			    		if(null != NewCallUpload.this.emodel_value.stats_info.outlier_ppl 
			    				&& !NewCallUpload.this.emodel_value.stats_info.outlier_ppl.equals("NULL")) {
			    			object.put("o_ppl", new String(NewCallUpload.this.emodel_value.stats_info.outlier_ppl));
			    		}
			    		if(null != NewCallUpload.this.emodel_value.stats_info.outlier_jitter 
			    				&& !NewCallUpload.this.emodel_value.stats_info.outlier_jitter.equals("NULL")) {
			    			object.put("o_jitter", new String(NewCallUpload.this.emodel_value.stats_info.outlier_jitter));
			    		}
			    		if(null != NewCallUpload.this.emodel_value.stats_info.outlier_rtt 
			    				&& !NewCallUpload.this.emodel_value.stats_info.outlier_rtt.equals("NULL")) {
			    			object.put("o_rtt", new String(NewCallUpload.this.emodel_value.stats_info.outlier_rtt));
			    		}
		    		}

		    		// Codec rate uses the same bits-to-kilobits conversion as the RTP rates above.
		    		if(null != NewCallUpload.this.emodel_value.codec_rate_bps) {
				    	object.put("codec_kbps", new StringBuffer()
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.codec_rate_bps.min/1000.0)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.codec_rate_bps.max/1000.0)).append(",")
				    		.append(floatRound0P1(NewCallUpload.this.emodel_value.codec_rate_bps.average/1000.0))
				    		.toString());
		    		}
		    		
		    		// urtpp_pin is a raw value from ice_info, written whenever ice_info exists.
		    		if(null != NewCallUpload.this.emodel_value.ice_info) {
		    			object.put("urtpp_pin", NewCallUpload.this.emodel_value.ice_info.unilateral_rtpp_pin);
		    		}
	    		}
	    	} catch(Exception e) {
	    		e.printStackTrace();
	    	}
	    	
	    	return object;
		}
    	
    	/**
    	 * Nothing to clear: the section only reads emodel_value, which the outer reset sets to
    	 * null.
    	 */
    	public void reset() {}
	};
    public Qosinfo mQosinfo = new Qosinfo();

    /**
     * Answer result for the call; whenever call_answer is 1, 200_time is end minus start from the
     * stored times, so 2000 and 2600 give 600, and two unset times give 0.
     */
    public class Answerinfo {
		private int call_answer;
		private long start_call_200_time;
		private long end_call_200_time;
		
		public void reset() {
			call_answer = 0;
			start_call_200_time = 0;
			end_call_200_time = 0;
		}
		
		public void setCall_answer(int answer) {
			call_answer = answer;
		}
		
		public void setStart_call_200_time(long start200) {
			start_call_200_time = start200;
		}

		public void setEnd_call_200_time(long end200) {
			end_call_200_time = end200;
		}
		
		public JSONObject getContent() {
			JSONObject ret = new JSONObject();
			try {
				ret.put("call_answer", call_answer);
				if(call_answer == 1) {
			    	ret.put("200_time", end_call_200_time-start_call_200_time);
			    }
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	
	    	return ret; 
		}
	};
    public Answerinfo mAnswerinfo = new Answerinfo();
    
    /**
     * Hangup details. The base keys appear for every role, and the before-ring fields only when
     * the outer role is caller. reset sets hangupbeforering to 1, so a caller report carries 1
     * until setHangupbeforering changes it.
     */
    public class Hangupinfo {
		private int hangup_type;
		private int hangup_reason;
		private int invite_timeout;
		private int hangupbeforering;
		private long strat_hangupbeforering_time;
		private long end_hangupbeforering_time;
		
		public void reset() {
			hangupbeforering = 1;
			strat_hangupbeforering_time = 0;
			end_hangupbeforering_time = 0;
			hangup_type = 0;
			hangup_reason = 0;
			invite_timeout = 0;
		}
		
		public void setHangupbeforering(int hangupb) {
			hangupbeforering = hangupb;
		}
		
		public void setStrat_hangupbeforering_time(int starttime) {
			strat_hangupbeforering_time = starttime;
		}
		
		public void setEnd_hangupbeforering_time(int endtime) {
			end_hangupbeforering_time = endtime;
		}
		
		public void setHangup_type(int type) {
			hangup_type = type;
		}
		
		public void setHangup_reason(int reason) {
			hangup_reason = reason;
		}
		
		public void setinvite_timeout(int invitetimeout) {
			invite_timeout = invitetimeout;
		}
		
		public JSONObject getContent() {
			JSONObject ret = new JSONObject();
			try {
				ret.put("hangup_type", hangup_type);
				ret.put("hangup_reason", hangup_reason);
				// role is empty text after a reset, and verify_role may have set it to caller or
				// callee just before this runs.
				if(role.equals("caller")) {
					ret.put("hangupbeforering", hangupbeforering);
					ret.put("invite_timeout", invite_timeout);
					// The duration is end minus start, reported only when hangupbeforering is 1,
					// both times are positive and end is after start; start 100 and end 400 give
					// 300.
					if(1 == hangupbeforering 
							&& strat_hangupbeforering_time > 0
							&& end_hangupbeforering_time > 0
							&& end_hangupbeforering_time > strat_hangupbeforering_time) {
						ret.put("hangupbeforering_time", end_hangupbeforering_time-strat_hangupbeforering_time);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	
	    	return ret; 
		}
	};
    public Hangupinfo mHangupinfo = new Hangupinfo();
    
    /**
     * Single-pass audio diagnosis. single_pass is -1 after a reset, and only a positive value adds
     * the detail keys; the error trace keys and init_record are written in every case.
     */
    public class Singlemediainfo {
		private int audio_source;
		private int single_pass;
    	private int reason_no;
    	private int verified_report;
    	private int init_record;
    	/**
    	 * Network modes seen while single-pass was flagged, capped at five by
    	 * setSinglepass_netmode.
    	 */
    	private ArrayList<Integer> rNetmodeList = new ArrayList<Integer>();
    	
    	public void reset() {
    		single_pass = -1;
    		reason_no = -1;
    		verified_report = 0;
    		rNetmodeList.clear();
    		init_record = 0;
    		audio_source = 0;
    	}
    	
    	public void setSingle_pass(int pass, int noreason) {
    		single_pass = pass;
    		reason_no = noreason;
    	}
    	
		/**
		 * Adds to the running total rather than replacing it: reports of 1 then 2 leave 3.
		 */
		public void setVerified_report(int report) {
			verified_report += report;
		}
		
		/**
		 * Because the test is a size of at most 4, the fifth add still succeeds, and the sixth and
		 * later calls are dropped.
		 */
		public void setSinglepass_netmode(int netmode) {
			if(rNetmodeList.size() <= 4)//keep at most five entries
				rNetmodeList.add(netmode);
		}
		
		public void setInit_record_flag(int flag) {
			init_record = flag;
		}
		
		public void setAudio_source(int ausrc) {
			audio_source = ausrc;
		}
		
		public JSONObject getContent() {
	    	JSONObject object = new JSONObject();
	    	try {
	    		object.put("single_pass", single_pass);
	    		if(single_pass > 0) {
	    			object.put("reason_no", reason_no);
	    			object.put("verified_report", verified_report);
	    			// The link report counters come from stats_info and are skipped when null or
	    			// equal to the literal text NULL; qos_avg also needs qos_singlepass_info.
	    			if(null != NewCallUpload.this.emodel_value 
	    					&& null != NewCallUpload.this.emodel_value.stats_info) {
	    				if(null != NewCallUpload.this.emodel_value.stats_info.uplink_singlepass_report_cnt
	    						&& !NewCallUpload.this.emodel_value.stats_info.uplink_singlepass_report_cnt.equals("NULL")) {
	    					object.put("uplink_report", new String(NewCallUpload.this.emodel_value.stats_info.uplink_singlepass_report_cnt));
	    				}
	    				if(null != NewCallUpload.this.emodel_value.stats_info.dnlink_singlepass_report_cnt
	    						&& !NewCallUpload.this.emodel_value.stats_info.dnlink_singlepass_report_cnt.equals("NULL")) {
	    					object.put("dnlink_report", new String(NewCallUpload.this.emodel_value.stats_info.dnlink_singlepass_report_cnt));
	    				}
	    				if(null != NewCallUpload.this.emodel_value.stats_info.uplink_singlepass_resume_cnt
	    						&& !NewCallUpload.this.emodel_value.stats_info.uplink_singlepass_resume_cnt.equals("NULL")) {
	    					object.put("uplink_resume", new String(NewCallUpload.this.emodel_value.stats_info.uplink_singlepass_resume_cnt));
	    				}
	    				if(null != NewCallUpload.this.emodel_value.stats_info.dnlink_singlepass_resume_cnt
	    						&& !NewCallUpload.this.emodel_value.stats_info.dnlink_singlepass_resume_cnt.equals("NULL")) {
	    					object.put("dnlink_resume", new String(NewCallUpload.this.emodel_value.stats_info.dnlink_singlepass_resume_cnt));
	    				}
	    				if(null != NewCallUpload.this.emodel_value.qos_singlepass_info) {
	    					object.put("qos_avg", NewCallUpload.this.emodel_value.qos_singlepass_info.qos_avg);
	    				}
	    			}
	    			// cu_result is written only when non-empty, while sp_info is written whenever
	    			// call_report exists.
	    			if(null != NewCallUpload.this.emodel_value && null != NewCallUpload.this.emodel_value.call_report) {
	    				if(null != NewCallUpload.this.emodel_value.call_report.cu_result
	    						&& 0 != NewCallUpload.this.emodel_value.call_report.cu_result.length()) {
	    					object.put("cu_result", NewCallUpload.this.emodel_value.call_report.cu_result);
	    				}
	    				object.put("sp_info", NewCallUpload.this.emodel_value.call_report.sp_info);
	    			}
	    			
	    			// Joins the modes with commas, then removes the trailing comma, so [2, 5]
	    			// becomes 2,5; the size check keeps deleteCharAt from running on an empty
	    			// buffer.
	    			if(rNetmodeList.size() > 0) {
	    				StringBuffer snetmode = new StringBuffer();
	    				for(int i=0; i<rNetmodeList.size(); i++) {
	    					snetmode.append(rNetmodeList.get(i));
	    					snetmode.append(",");
	    				}
	    				snetmode.deleteCharAt(snetmode.length()-1);
	    				object.put("sp_netmode", snetmode.toString());
	    			}
	    		}
	    		
	    		// Error trace fields are written in lowercase hexadecimal with no prefix, and only
	    		// when non-zero; 26 becomes 1a.
	    		if(null != NewCallUpload.this.emodel_value && null != NewCallUpload.this.emodel_value.err_seats) {
	    			if(0 != NewCallUpload.this.emodel_value.err_seats.audio_device) {
	    				object.put("trace_ad", String.format("%x", NewCallUpload.this.emodel_value.err_seats.audio_device));
	    			}
	    			if(0 != NewCallUpload.this.emodel_value.err_seats.audio_process) {
	    				object.put("trace_ap", String.format("%x", NewCallUpload.this.emodel_value.err_seats.audio_process));
	    			}
	    			if(0 != NewCallUpload.this.emodel_value.err_seats.network) {
	    				object.put("trace_net", String.format("%x", NewCallUpload.this.emodel_value.err_seats.network));
	    			}
	    		}
	    		
	    		// Always written as the init_record flag, a dash and the audio source, so 1 and 7
	    		// give 1-7, and a reset instance gives 0-0.
	    		object.put("init_record", new StringBuffer().append(init_record).append("-").append(audio_source).toString());
	    	} catch (JSONException e) {
				e.printStackTrace();
			}
	    	
	    	return object;
		}
    };
    public Singlemediainfo mSinglemediainfo = new Singlemediainfo();
    
    /**
     * Public address details plus the engine's receive-loss triple.
     */
    public class Packetlostinfo {
		private int rtppreachable = -1;
		private String public_ip = null;
		private String public_ip_location = null;
		
		public void reset() {
			rtppreachable = -1;
			public_ip = null;
			public_ip_location = null;
		}
		
		public void setRtppreachable(int reach) {
			rtppreachable = reach;
		}

		public void setPublicIp(String publicip) {
    		public_ip = publicip;
    	}
    	
		public void setPublicIpLocation(String loc) {
			public_ip_location = loc;
		}
		
		public JSONObject getContent() {
	    	JSONObject ret = new JSONObject();
	    	try {
	    		if(null != NewCallUpload.this.emodel_value) {
		    		// receive_lost uses the E-model loss figures as a min,max,average triple at
		    		// one decimal.
		    		if(null != NewCallUpload.this.emodel_value.emodel_ppl) {
		    			ret.put("receive_lost", new StringBuffer()
			    		.append(floatRound0P1(NewCallUpload.this.emodel_value.emodel_ppl.min)).append(",")
			    		.append(floatRound0P1(NewCallUpload.this.emodel_value.emodel_ppl.max)).append(",")
			    		.append(floatRound0P1(NewCallUpload.this.emodel_value.emodel_ppl.average)));
		    		}
	    		}
	    		if(public_ip != null) {
	    			ret.put("public_ip", this.public_ip);
	    		}
	    		if(this.public_ip_location != null) {
	    			// public_ip_location must hold JSON object text, which is parsed into a nested
	    			// object; text that does not parse throws JSONException, and the catch returns
	    			// the object with the keys written before it.
	    			ret.put("loc", new JSONObject(this.public_ip_location));
	    		}
	    	} catch(JSONException e) {
	    		e.printStackTrace();
	    	}
	    	
	    	return ret;
		}
	};
    public Packetlostinfo mPacketlostinfo = new Packetlostinfo();
    
    /**
     * MOS summary and the only section that rounds to two decimals, written under key M as
     * min,max,average, for example 3.95,4.31,4.12.
     */
    public class Mosinfo {
		public JSONObject getContent() {
	    	JSONObject object = new JSONObject();
	    	try {
	    		if(null != NewCallUpload.this.emodel_value) {
		    		if(NewCallUpload.this.emodel_value.emodel_mos != null) {
		    			// Values go through floatRound0P2, so a mean of 4.125 prints as 4.13.
		    			object.put("M", new StringBuffer()
		    				.append(floatRound0P2(NewCallUpload.this.emodel_value.emodel_mos.min)).append(",")
		    				.append(floatRound0P2(NewCallUpload.this.emodel_value.emodel_mos.max)).append(",")
		    				.append(floatRound0P2(NewCallUpload.this.emodel_value.emodel_mos.average)));
		    		}
	    		}
	    	} catch (JSONException e) {
				e.printStackTrace();
			}
	    	
	    	return object;
		}
    	
    	public void reset() {}
	};
    public Mosinfo mMosinfo = new Mosinfo();
    
    /**
     * Smart-call flag plus the time taken to switch from smart to direct, computed as end minus
     * start in whatever units the caller passes.
     */
    public class Smartcallinfo {
		private int smartcall;
		private long start_smart_to_direct_time;
		private long end_smart_to_direct_time;
		
		public void reset() {
			smartcall = 0;
			end_smart_to_direct_time = 0;
			start_smart_to_direct_time = 0;
		}
		
		public void setSmartCall(int smart) {
			smartcall = smart;
		}
		
		public void setStart_smart_to_direct_time(long start) {
			start_smart_to_direct_time = start;
		}
		
		public void setEnd_smart_to_direct_time(long end) {
			end_smart_to_direct_time = end;
		}
		
		public JSONObject getContent() {
			JSONObject ret = new JSONObject();
			try {
				ret.put("smartcall", smartcall);
				// Reported only when both times are positive and end is after start; 500 and 1700
				// give 1200.
				if(end_smart_to_direct_time > 0 && start_smart_to_direct_time > 0
						&& end_smart_to_direct_time > start_smart_to_direct_time) {
			    	ret.put("smart_to_direct_time", end_smart_to_direct_time-start_smart_to_direct_time);
			    }
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	
	    	return ret; 
		}
	};
    public Smartcallinfo mSmartcallinfo = new Smartcallinfo();
    
    /**
     * Call summary: engine call report fields, the start time stamped by setStart_time and the
     * optional signal trace.
     */
    public class Ugocallinfo {
		private String call_time;
		private String start_time;
		
		public void reset() {
			start_time = "";
			call_time = "";
		}

		public String getCall_time() {
			return call_time;
		}

		public void setCall_time(String calltime) {
			call_time = calltime;
		}
		
		public String getStart_time() {
			return start_time;
		}

		/**
		 * Stamps the local time as hours, minutes and seconds only; start_time stays empty after a
		 * reset until this is called.
		 */
		public void setStart_time() {
			start_time = new SimpleDateFormat("HH:mm:ss").format(new Date());
		}
		
		public JSONObject getContent() {
	    	JSONObject object = new JSONObject();
	    	try {
	    		// The call_report fields sit under this check, but urtpp_pin_pre_aw also reads
	    		// ice_info. If ice_info is null that read throws NullPointerException, and the
	    		// broad catch returns only the keys written before it.
	    		if(null != NewCallUpload.this.emodel_value && null != NewCallUpload.this.emodel_value.call_report) {
		    		object.put("mgw", NewCallUpload.this.emodel_value.call_report.mgw);
		    		object.put("pt", NewCallUpload.this.emodel_value.call_report.pt);
		    		object.put("sflag", NewCallUpload.this.emodel_value.call_report.sflag);
		    		object.put("video_call", NewCallUpload.this.emodel_value.call_report.video_call);
		    		if(NewCallUpload.this.emodel_value.call_report.err_sig_report != 0) {
		    			object.put("errsig", NewCallUpload.this.emodel_value.call_report.err_sig_report);
		    		}
		    		if(NewCallUpload.this.emodel_value.call_report.uc_errseat != 0) {
		    			// ucerr is hexadecimal with a 0x prefix, unlike the single-pass trace
		    			// keys; 255 becomes 0xff, and 0 is left out, as errsig is.
		    			object.put("ucerr", String.format("0x%x", NewCallUpload.this.emodel_value.call_report.uc_errseat));
		    		}
		    		object.put("urtpp_pin_pre_aw", NewCallUpload.this.emodel_value.ice_info.unilateral_rtpp_pin_pre_aws);
		    		object.put("reqack_cs", NewCallUpload.this.emodel_value.call_report.reqack_cs);
	    		}
	    		// start_time is written even when emodel_value is missing. call_duration then
	    		// reads call_report directly, so with no emodel_value or call_report the exception
	    		// ends the object after start_time, and signaltrace is not added.
	    		object.put("start_time", getStart_time());
	    		object.put("call_duration", NewCallUpload.this.emodel_value.call_report.ctime);
	    		if(signal_trace != null) {
	    			object.put("signaltrace", signal_trace);
	    		}
	    	} catch (Exception e) {
				e.printStackTrace();
			}
	    	
	    	return object;
	    }
	};
    public Ugocallinfo mUgocallinfo = new Ugocallinfo();
    
    /**
     * Engine monitoring figures. The four audio timing groups are min,max,average,current at one
     * decimal, and thread details appear only when thread_monitor reports a positive count.
     */
    public class MonitorInfo {
		public JSONObject getContent() {
	    	JSONObject object = new JSONObject();
	    	try {
	    		if(NewCallUpload.this.emodel_value != null) {
	    			if(NewCallUpload.this.emodel_value.call_report != null) {
		    			object.put("timer_stat", NewCallUpload.this.emodel_value.call_report.timer_stat);
	    			}
	    			
	    			// A thread count of 0 or less leaves out both thread keys.
	    			if(NewCallUpload.this.emodel_value.thread_monitor != null 
							&& NewCallUpload.this.emodel_value.thread_monitor.num > 0) {
    					object.put("thread_num", NewCallUpload.this.emodel_value.thread_monitor.num);
    					object.put("thread_info", NewCallUpload.this.emodel_value.thread_monitor.threadinfo);
    				}
	    			
	    			// Each timing group takes four values; min 1.0, max 20.0, average 5.25 and
	    			// current 3.0 print as 1.0,20.0,5.3,3.0.
	    			if(NewCallUpload.this.emodel_value.playout_delta != null) {
	    				object.put("a_play_dlt", new StringBuffer()
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.playout_delta.min)).append(",")
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.playout_delta.max)).append(",")
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.playout_delta.average)).append(",")
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.playout_delta.current)));
    				}
    				if(NewCallUpload.this.emodel_value.playout_cost != null) {
    					object.put("a_play_cost", new StringBuffer()
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.playout_cost.min)).append(",")
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.playout_cost.max)).append(",")
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.playout_cost.average)).append(",")
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.playout_cost.current)));
    				}
    				if(NewCallUpload.this.emodel_value.record_delta != null) {
    					object.put("a_rec_dlt", new StringBuffer()
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.record_delta.min)).append(",")
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.record_delta.max)).append(",")
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.record_delta.average)).append(",")
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.record_delta.current)));
    				}
    				if(NewCallUpload.this.emodel_value.record_cost != null) {
    					object.put("a_rec_cost", new StringBuffer()
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.record_cost.min)).append(",")
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.record_cost.max)).append(",")
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.record_cost.average)).append(",")
    					.append(floatRound0P1(NewCallUpload.this.emodel_value.record_cost.current)));
	    			}
	    		}
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    	
	    	return object; 
		}
    	
    	public void reset() {}
	};
    public MonitorInfo mMonitorInfo = new MonitorInfo();
    
    /**
     * Client-side counters fed during the call: wifi and mobile signal strength samples, a mobile
     * flag, the first carrier type and a camera start counter. getContent sends every value,
     * including zeros.
     */
    public class ClientMonitorInfo {
    	private int _wifi_strength_good_cnt = 0;
		private int _wifi_strength_normal_cnt = 0;
		private int _wifi_strength_bad_cnt = 0;
        private int _mobile_enable_flag = 0;
		private int _mobile_strength_good_cnt = 0;
		private int _mobile_strength_normal_cnt = 0;
		private int _mobile_strength_bad_cnt = 0;
		private int _mobile_isp_type = 0;
		private int _miyu_click_start_camera = 0;
		
		public void reset() {
			_wifi_strength_good_cnt = 0;
			_wifi_strength_normal_cnt = 0;
			_wifi_strength_bad_cnt = 0;
			_mobile_enable_flag = 0;
			_mobile_strength_good_cnt = 0;
			_mobile_strength_normal_cnt = 0;
			_mobile_strength_bad_cnt = 0;
			_mobile_isp_type = 0;
			_miyu_click_start_camera = 0;
		}
		
		public void setMiyuClickStartCamera() {
			_miyu_click_start_camera++;
		}
		
		public void setWifiDtrengthGood() {
			_wifi_strength_good_cnt++;
		}
		
		public void setWifiDtrengthNormal() {
			_wifi_strength_normal_cnt++;
		}
		
		public void setWifiDtrengthBad() {
			_wifi_strength_bad_cnt++;
		}
		
		public void setMobileEnable() {
			_mobile_enable_flag = 1;
		}
		
		public void setMobileDtrengthGood() {
			_mobile_strength_good_cnt++;
		}
		
		public void setMobileDtrengthNormal() {
			_mobile_strength_normal_cnt++;
		}
		
		public void setMobileDtrengthBad() {
			_mobile_strength_bad_cnt++;
		}
		
		/**
		 * Keeps only the first non-zero type: setting 2 then 3 leaves 2, while setting 0 leaves
		 * the slot open.
		 */
		public void setMobileIspType(int type) {
			if(_mobile_isp_type == 0) {
				_mobile_isp_type = type;
			}
		}
		
		public int getMobileIspType() {
			return _mobile_isp_type;
		}
		
		public JSONObject getContent() {
	    	JSONObject object = new JSONObject();
	    	try {
	    		// Counters are written as comma-joined decimals, for example 4,1,0 for wifi, and
	    		// 1,3,0,0 for mobile with the enabled flag first.
	    		object.put("wifi_strength", String.format("%d,%d,%d", _wifi_strength_good_cnt, _wifi_strength_normal_cnt, _wifi_strength_bad_cnt));
				object.put("mobile_strength", String.format("%d,%d,%d,%d", _mobile_enable_flag, _mobile_strength_good_cnt, _mobile_strength_normal_cnt, _mobile_strength_bad_cnt));
				object.put("isp_type", _mobile_isp_type);
				object.put("candy_vcount", _miyu_click_start_camera);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    	
	    	return object; 
		}
    };
    public ClientMonitorInfo mClientMonitorInfo = new ClientMonitorInfo();
    
    /**
     * Caller-side dial timing. Each time setter stamps the current epoch millisecond, and only the
     * entry type and the dial-to-ring interval reach the report.
     */
    public class CallerRing {
    	/**
    	 * Entry type codes for setDialEntryType; 0 after a reset means none was set.
    	 */
    	public static final int ENTRY_TYPE_NORMAL = 0x01;
		public static final int ENTRY_TYPE_RANDOMCALL = 0x02;
		public static final int ENTRY_TYPE_VIDEO = 0x03;
		public static final int ENTRY_TYPE_GROUP = 0x04;
		
    	private int _dial_entry_type = 0;
		private long _dial_entry_t = 0;
		private long _call_ugo_dial_t = 0;
		private long _get_ugo_req_t = 0;
		private long _send_call_req_t = 0;
		private long _recv_req_ack_t = 0;
		private long _recv_ring_msg_t = 0;
		private long _get_ugo_ring_event_t = 0;
		private long _caller_ring_t = 0;//get_ugo_ring_event_t-dial_entry_t
		
		public void reset() {
			_dial_entry_type = 0;
    		_dial_entry_t = 0;
    		_call_ugo_dial_t = 0;
    		_get_ugo_req_t = 0;
    		_send_call_req_t = 0;
    		_recv_req_ack_t = 0;
    		_recv_ring_msg_t = 0;
    		_get_ugo_ring_event_t = 0;
    		_caller_ring_t = 0;
		}
		
		public void setDialEntryType(int type) {
    		_dial_entry_type = type;
    	}
    	
    	/**
    	 * Epoch milliseconds; setRecvRingEventTime subtracts this value, so it has to be stamped
    	 * earlier in the call for the interval to cover dial to ring.
    	 */
    	public void setDialEntryTime() {
    		_dial_entry_t = System.currentTimeMillis();
    	}
    	
    	public void setUgoDialTime() {
    		_call_ugo_dial_t = System.currentTimeMillis();
    	}
    	
    	public void setUgoCallReqTime() {
    		_get_ugo_req_t = System.currentTimeMillis();
    	}
    	
    	public void setSendCallReqTime() {
    		_send_call_req_t = System.currentTimeMillis();
    	}
    	
    	public void setRecvReqAckTime() {
    		_recv_req_ack_t = System.currentTimeMillis();
    	}
    	
    	public void setRecvRingTime() {
    		_recv_ring_msg_t = System.currentTimeMillis();
    	}
    	
    	/**
    	 * Computes the interval when the ring event arrives: an entry stamp of 5000 and a ring
    	 * stamp of 7300 give 2300 ms.
    	 */
    	public void setRecvRingEventTime() {
    		_get_ugo_ring_event_t = System.currentTimeMillis();
    		_caller_ring_t = _get_ugo_ring_event_t - _dial_entry_t; 
    	}
    	
    	/**
    	 * entry and interval are always written, and both are 0 for a reset instance.
    	 */
    	public JSONObject getContent() {
    		JSONObject retObj = new JSONObject();
    		try {
	    		retObj.put("entry", _dial_entry_type);
	    		retObj.put("interval",_caller_ring_t );
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		return retObj;
    	}
	};
	public CallerRing mCallerRing = new CallerRing();
    
    /**
     * ICE negotiation summary. The local fields are written whenever ice_info exists; the remote
     * and negotiation fields need calltype p2p and a positive icestate, and icestate 5 adds the
     * connection details.
     */
    public class Iceinfo {
		public JSONObject getContent(String calltype) {
	    	JSONObject ret = new JSONObject();
	    	try{
	    		if(NewCallUpload.this.emodel_value!=null && NewCallUpload.this.emodel_value.ice_info!=null) {
	    			ret.put("stun_svr", NewCallUpload.this.emodel_value.ice_info.stun_server);
	    			ret.put("lo_nat", NewCallUpload.this.emodel_value.ice_info.lo_nat);
	    			ret.put("lo_type", NewCallUpload.this.emodel_value.ice_info.lo_type);
	    			ret.put("ice_err", NewCallUpload.this.emodel_value.ice_info.ice_errcode);
	    			ret.put("icestate", NewCallUpload.this.emodel_value.ice_info.icestate);
    				// ice_sock_err is skipped when it is null or the text 0.
    				if(null != NewCallUpload.this.emodel_value.ice_info.ice_socket_err 
    						&& !NewCallUpload.this.emodel_value.ice_info.ice_socket_err.equals("0")) {
    					ret.put("ice_sock_err", NewCallUpload.this.emodel_value.ice_info.ice_socket_err);
    				}
	    			// calltype here is the argument, which MakeupReport_Save_Clean passes after
	    			// verify_p2p_calltype has run.
	    			if(calltype != null && calltype.equals("p2p") 
	    					&& NewCallUpload.this.emodel_value.ice_info.icestate > 0) {
	    				ret.put("re_nat", NewCallUpload.this.emodel_value.ice_info.re_nat);
	    				ret.put("re_type", NewCallUpload.this.emodel_value.ice_info.re_type);
	    				ret.put("neg_t", NewCallUpload.this.emodel_value.ice_info.nego_t);
	    				ret.put("costms", NewCallUpload.this.emodel_value.ice_info.costms);
	    				ret.put("rely_pin", NewCallUpload.this.emodel_value.ice_info.rely_pin);
	    				ret.put("rely_pin_rtt", NewCallUpload.this.emodel_value.ice_info.rely_pin_rtt);
		    			ret.put("upnpstate", NewCallUpload.this.emodel_value.ice_info.upnp_state);
		    			ret.put("upnp_err", NewCallUpload.this.emodel_value.ice_info.upnp_errcode);
		    			// icestate 5 adds duration, switch count, pin values and multi-send; other
		    			// positive states stop at the negotiation fields.
		    			if(5 == NewCallUpload.this.emodel_value.ice_info.icestate) {
			    			ret.put("ice_dura", NewCallUpload.this.emodel_value.ice_info.ice_dura);
			    			ret.put("switch_cnt", NewCallUpload.this.emodel_value.ice_info.switch_cnt);
		    				ret.put("p2p_pin", NewCallUpload.this.emodel_value.ice_info.p2p_pin);
		    				ret.put("p2p_pin_rtt", NewCallUpload.this.emodel_value.ice_info.p2p_pin_rtt);
			    			ret.put("m_send", NewCallUpload.this.emodel_value.ice_info.multi_send);
		    			}
	    			}
	    		}
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	
	    	return ret; 
		}
    	
    	public void reset() {
    	}
	};
    public Iceinfo mIceinfo = new Iceinfo();
    
    /**
     * Candidate relay list as a JSON array parsed from the engine's rtppinfo text. getContent
     * returns null when there is no data or the text fails to parse; putting null into a
     * JSONObject removes the key, so candrtppinfo is then absent from the report.
     */
    public class Candrtppinfo {
    	public JSONArray getContent() {
    		JSONArray ret = null;
    		try{
    			if(NewCallUpload.this.emodel_value!=null && NewCallUpload.this.emodel_value.cand_rtpp_info!=null) {
    				if(NewCallUpload.this.emodel_value.cand_rtpp_info.num > 0) {
    					ret = new JSONArray(NewCallUpload.this.emodel_value.cand_rtpp_info.rtppinfo);
    				}
	    		}
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
    		
	    	return ret;
		}
    	
    	public void reset() {
    	}
    };
    public Candrtppinfo mCandrtppinfo = new Candrtppinfo();
    
    /**
     * Reports an event group only when its cost exceeds 200, so 150 is left out, while 250 is
     * written together with its record text.
     */
    public class Evtstatsinfo {
    	public JSONObject getContent() {
    		JSONObject ret = new JSONObject();
    		try{
    			if(NewCallUpload.this.emodel_value!=null && NewCallUpload.this.emodel_value.evt_stats_info!=null) {
    				if(NewCallUpload.this.emodel_value.evt_stats_info.pcp_mcost > 200) {
    					ret.put("pcp_mcost", NewCallUpload.this.emodel_value.evt_stats_info.pcp_mcost);
    					ret.put("pcp_rec", NewCallUpload.this.emodel_value.evt_stats_info.pcp_record);
    				}
    				if(NewCallUpload.this.emodel_value.evt_stats_info.tcp_mcost > 200) {
    					ret.put("tcp_mcost", NewCallUpload.this.emodel_value.evt_stats_info.tcp_mcost);
    					ret.put("tcp_rec", NewCallUpload.this.emodel_value.evt_stats_info.tcp_record);
    				}
    				if(NewCallUpload.this.emodel_value.evt_stats_info.meg_mcost > 200) {
    					ret.put("meg_mcost", NewCallUpload.this.emodel_value.evt_stats_info.meg_mcost);
    					ret.put("meg_rec", NewCallUpload.this.emodel_value.evt_stats_info.meg_record);
    				}
    				if(NewCallUpload.this.emodel_value.evt_stats_info.log_mcost > 200) {
    					ret.put("log_mcost", NewCallUpload.this.emodel_value.evt_stats_info.log_mcost);
    					ret.put("log_rec", NewCallUpload.this.emodel_value.evt_stats_info.log_record);
    				}
    				if(NewCallUpload.this.emodel_value.evt_stats_info.tmt_mcost > 200) {
    					ret.put("tmt_mcost", NewCallUpload.this.emodel_value.evt_stats_info.tmt_mcost);
    					ret.put("tmt_rec", NewCallUpload.this.emodel_value.evt_stats_info.tmt_record);
    				}
	    		}
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	
	    	return ret;
		}
    	
    	public void reset() {
    	}
    };
    public Evtstatsinfo mEvtstatsinfo = new Evtstatsinfo();
    
    /**
     * Quality reported by the far end: loss and jitter, their deltas, and the outlier texts unless
     * these are null or the literal text NULL.
     */
    public class Remoteqos {
    	public JSONObject getContent() {
    		JSONObject ret = new JSONObject();
    		try{
    			if(NewCallUpload.this.emodel_value!=null && NewCallUpload.this.emodel_value.remote_qos!=null) {
    				ret.put("re_ppl", NewCallUpload.this.emodel_value.remote_qos.re_ppl);
    				ret.put("re_jitter", NewCallUpload.this.emodel_value.remote_qos.re_jitter);
    				ret.put("re_dltppl", NewCallUpload.this.emodel_value.remote_qos.re_dta_ppl);
    				ret.put("re_dltjitter", NewCallUpload.this.emodel_value.remote_qos.re_dta_jitter);
    				if(null != NewCallUpload.this.emodel_value.remote_qos.o_re_ppl 
    						&& !NewCallUpload.this.emodel_value.remote_qos.o_re_ppl.equals("NULL")) {
    					ret.put("re_oppl", NewCallUpload.this.emodel_value.remote_qos.o_re_ppl);
    				}
    				if(null != NewCallUpload.this.emodel_value.remote_qos.o_re_jitter 
    						&& !NewCallUpload.this.emodel_value.remote_qos.o_re_jitter.equals("NULL")) {
    					ret.put("re_ojitter", NewCallUpload.this.emodel_value.remote_qos.o_re_jitter);
    				}
	    		}
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	
	    	return ret;
		}
    	
    	public void reset() {
    	}
    };
    public Remoteqos mRemoteqos = new Remoteqos();
    
    /**
     * Video statistics, sent only for video calls; an audio call, a missing call_report or a
     * missing emodel_value returns an empty object before the try.
     */
    public class VideoQos {
    	public JSONObject getContent() {
    		JSONObject ret = new JSONObject();
    		if(NewCallUpload.this.emodel_value == null || NewCallUpload.this.emodel_value.call_report == null
    				|| NewCallUpload.this.emodel_value.call_report.video_call == 0) {
    			return ret;
    		}
    		
    		try{
    			// This check still matters, because call_report can mark a video call while
    			// video_qos is absent, which yields an empty object.
    			if(NewCallUpload.this.emodel_value!=null && NewCallUpload.this.emodel_value.video_qos!=null) {
    				ret.put("resolution",
    						String.format("%d,%d", 
    								NewCallUpload.this.emodel_value.video_qos.capture_width,
    								NewCallUpload.this.emodel_value.video_qos.capture_height));
    				// Frame-rate shares are printed with one decimal by String.format rather than
    				// by the BigDecimal rounding used elsewhere; the other groups print as
    				// integers.
    				ret.put("fps", 
    						String.format("%.1f,%.1f,%.1f", 
    								NewCallUpload.this.emodel_value.video_qos.percent_fps0to5,
    								NewCallUpload.this.emodel_value.video_qos.percent_fps5to10,
    								NewCallUpload.this.emodel_value.video_qos.percent_fps10tox));
    				ret.put("first_seq", 
    						String.format("%d,%d", 
    								NewCallUpload.this.emodel_value.video_qos.first_send_seq,
    								NewCallUpload.this.emodel_value.video_qos.first_rec_seq));
    				ret.put("first_time", 
    						String.format("%d,%d,%d", 
    								NewCallUpload.this.emodel_value.video_qos.first_send_time_ms,
    								NewCallUpload.this.emodel_value.video_qos.first_rec_time_ms,
    								NewCallUpload.this.emodel_value.video_qos.first_dec_time_ms));
    				ret.put("psnr", 
    						String.format("%d,%d,%d", 
    								NewCallUpload.this.emodel_value.video_qos.avg_psnr,
    								NewCallUpload.this.emodel_value.video_qos.min_psnr,
    								NewCallUpload.this.emodel_value.video_qos.max_psnr));
    				ret.put("send_bitrate", 
    						String.format("%d,%d,%d", 
    								NewCallUpload.this.emodel_value.video_qos.avg_send_bitrate,
    								NewCallUpload.this.emodel_value.video_qos.min_send_bitrate,
    								NewCallUpload.this.emodel_value.video_qos.max_send_bitrate));
    				ret.put("rcv_bitrate", 
    						String.format("%d,%d,%d", 
    								NewCallUpload.this.emodel_value.video_qos.avg_rec_bitrate,
    								NewCallUpload.this.emodel_value.video_qos.min_rec_bitrate,
    								NewCallUpload.this.emodel_value.video_qos.max_rec_bitrate));
    				ret.put("jb_clear_times", 
    						String.format("%d", 
    								NewCallUpload.this.emodel_value.video_qos.jb_clear_times));
    				ret.put("pli_times", 
							String.format("%d,%d", 
									NewCallUpload.this.emodel_value.video_qos.pli_rec_times,
									NewCallUpload.this.emodel_value.video_qos.pli_send_times));
    				ret.put("cpu", 
							String.format("%d,%d,%d", 
									NewCallUpload.this.emodel_value.video_qos.avg_cpu,
									NewCallUpload.this.emodel_value.video_qos.min_cpu,
									NewCallUpload.this.emodel_value.video_qos.max_cpu));
	    		}
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	
	    	return ret;
		}
    	
    	public void reset() {
    	}
    };
    public VideoQos mVideoQos = new VideoQos();
	
	/**
	 * Builds and stores the end-of-call report, then clears all state. Order matters: phone info
	 * is filled first, and verify_role must run before verify_p2p_calltype because the latter
	 * reads role. Both must finish before role and calltype are written, and the caller-only
	 * sections are added after the role is settled.
	 */
	public void MakeupReport_Save_Clean() {
    	// Call date, written as two-digit fields separated by colons.
    	String callTime = new SimpleDateFormat("yy:MM:dd").format(new Date(System.currentTimeMillis()));
		
    	// Phone info is rebuilt for every report from the platform build fields, the app version
    	// and the engine version; spaces are removed from brand and model.
    	try {
			//phoneinfo
			String brand = Build.BRAND.replaceAll(" ", "");
			String model = Build.MODEL.replaceAll(" ", "");
			String os_version = Build.VERSION.RELEASE;
			// The OS release string is URL-encoded with the platform default charset, so a space
			// becomes a plus sign.
			os_version = URLEncoder.encode(os_version);
			String app_verson = DeviceUtils.getVersionName(AppManager.getInstance().getContext());
			String voe_version = UGoManager.getInstance().pub_UGoGetVersion();
	    	mPhoneinfo.setPhoneinfo(brand, model, os_version, app_verson, voe_version);
	    	
	    	verify_role();
	    	verify_p2p_calltype();
	    	
	    	// Keys are written in a fixed order; when netmode is null, JSONObject.put removes the
	    	// key instead of writing null.
	    	JSONObject report = new JSONObject();
	    	report.put("calltime", callTime);
	    	report.put("brand_id", brand_id);
	    	report.put("calltype", calltype);
	    	report.put("netmode", netmode);
	    	report.put("calleruid", calleruid);
	    	report.put("calleephone", calleephone);
	    	report.put("role", role);
	    	report.put("callid", getCallid());
	    	// getNetstat returns the five newest samples, newest first.
	    	report.put("netstat", getNetstat());
	    	report.put("phone_info", mPhoneinfo.getContent());
	    	report.put("ugocallinfo", mUgocallinfo.getContent());
	    	report.put("answerinfo", mAnswerinfo.getContent());
	    	report.put("hangupinfo", mHangupinfo.getContent());
	    	report.put("monitorinfo", mMonitorInfo.getContent());
	    	report.put("clientmonitorinfo", mClientMonitorInfo.getContent());
	    	// When the report runs on the shared instance, getInstance() returns this same object,
	    	// so this reads the role settled by verify_role.
	    	if(getInstance().role.equals("caller")) {
	    		report.put("callringinfo", mCallringinfo.getContent());
	    		report.put("smartcallinfo", mSmartcallinfo.getContent());
	    		report.put("callerringt", mCallerRing.getContent());
	    	}
	    	report.put("qosinfo", mQosinfo.getContent());
	    	report.put("singlemediainfo", mSinglemediainfo.getContent());
	    	report.put("packetlostinfo", mPacketlostinfo.getContent());
	    	report.put("mosinfo", mMosinfo.getContent());
	    	report.put("iceinfo", mIceinfo.getContent(calltype));
	    	report.put("candrtppinfo", mCandrtppinfo.getContent());
	    	report.put("evtstatsinfo", mEvtstatsinfo.getContent());
	    	report.put("remoteqos", mRemoteqos.getContent());
	    	report.put("qosvideoinfo", mVideoQos.getContent());
	    	
	    	// The serialized report is passed to PhoneDataInfo and logged in full.
	    	PhoneDataInfo   info = new PhoneDataInfo();
	    	info.setPhone_data(report.toString());
	    	AppLog.logLiveCallingTrace("uvo call log: "+report.toString());
    	} catch (JSONException e) {
    		e.printStackTrace();
    	} finally {
    		// Reset runs on success and on failure, so the per-call fields and sections start
    		// clean for the next call even when building the report throws.
    		resetNewCallUpload();
    	}
    }
    
	/**
	 * Derives role from the engine report: 1 means callee and any other value means caller.
	 * Without a call_report, the role set through setRole is kept.
	 */
	private void verify_role() {
		if(null != emodel_value && null != emodel_value.call_report) {
    		if(1 == emodel_value.call_report.role) {
    			role = "callee";
	        }else {
	        	role = "caller";
	        }
    	}
	}
	
	/**
	 * Settles calltype as p2p or direct. Callees always get p2p. With a call_report, cmode 4 gives
	 * direct, 6 gives p2p, and any other mode gives p2p unless calleephone is non-empty and fails
	 * stringIsCellphoneNum.
	 */
	private void verify_p2p_calltype() {
		if(role.equals("callee")) {
			calltype = "p2p";
			return;
		}
		
		if(null != emodel_value && null != emodel_value.call_report) {
    		if(4 == emodel_value.call_report.cmode ) {
    			calltype = "direct";
	        } else if(6 == emodel_value.call_report.cmode) {
	        	calltype = "p2p";
	        } else {
	        	// For example, cmode 2 with a calleephone of 1 plus ten digits stays p2p, while a
	        	// five-digit number becomes direct.
	        	calltype = "p2p";
	        	if(calleephone!=null && calleephone.length()>0) {
	        		if(stringIsCellphoneNum(calleephone) == false) {
	        			calltype = "direct";
	        		}
	        	}
	        }
    	} else {
    		// Without engine data, a direct calltype set through setCalltype is left as it is;
    		// only p2p can become direct here.
    		if(calltype.equals("p2p")) {
        		if(calleephone!=null && calleephone.length()>0) {
	        		if(stringIsCellphoneNum(calleephone) == false) {
	        			calltype = "direct";
	        		}
	        	}
    		}
    	}
	}
	
    /**
     * Parses the single-pass diagnosis JSON and returns its sp_verify integer; null, empty or
     * unparsable text, or a missing key, gives 0. The text {"sp_verify":3} returns 3.
     */
    public static int translateSinglePassDignosisInfo2int(String single_pass_info) {
    	int ret = 0;
    	if(null != single_pass_info && single_pass_info.length() > 0) {
	        try {
				JSONObject jb = new JSONObject(single_pass_info);
				// getInt throws JSONException when sp_verify is missing or not numeric, and the
				// catch then leaves ret at 0.
				ret = jb.getInt("sp_verify");
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	
    	return ret;
    }
}

/*
 * Stand-in for the UGo VoIP engine's parameter types (com.gl.softphone.UGoAPIParam), part of a
 * proprietary SDK that no registry serves. Plain data holders with the fields the app reads and
 * writes; the engine itself (UGoManager) is a stand-in that plays nothing.
 */
package com.gl.softphone;

/**
 * Groups the engine's parameter and report types as nested static classes that hold only public
 * fields, with no methods or checks. EmodelValue builds each of its sub-reports when it is
 * created, so a new instance has no null sub-report fields.
 */
public class UGoAPIParam {

    /** Call state; scene 5 and 8 are the live (room) scenes. */
    public static class Stateinfo {
        public int scene;
    }

    /** Management message for the live engine (JSON array text). */
    public static class LiveManagePara {
        public String manage_info;
        public int manage_num;
    }

    /** Entering a live room. */
    public static class LiveEnterroomPara {
        public int dsid;
        public String rid;
        public int netmode;
        public int create_flag;
        public String live_cfg;
    }

    /** Short video played into the live stream. */
    public static class SmallVideoInfo {
        public int loop;
        public String cfg;
    }

    /** Video channel settings. */
    public static class VideoPara {
        public int camera_rotate;
        public int video_complexity;
        public int auto_add_ssrc;
        public int video_extcamera;
        public int camera_idx;
    }

    /** Surface that renders remote video. */
    public static class VideoSurfaceView {
        public Object surfaceview;
        public int surfaceWidht;
        public int surfaceHeight;
    }

    /** Playing a sound (tone) from memory. */
    public static class MediaFilePlayPara {
        public byte[] audioData;
        public int data_size;
        public int iFileFormat;
        public int iDirect;
        public int iLoop;
        public int mode;
    }

    /** Engine log settings. */
    public static class LogCfg {
    }

    /** Audio stream description. */
    public static class AudioInfo {
    }

    /** Video initialisation settings. */
    public static class VideoInfo {
    }

    /** Call quality report collected by the engine. */
    public static class EmodelValue {
        public CallReport call_report = new CallReport();
        public CandRtppInfo cand_rtpp_info = new CandRtppInfo();
        public CodecRateBps codec_rate_bps = new CodecRateBps();
        public EmodelMos emodel_mos = new EmodelMos();
        public EmodelPpl emodel_ppl = new EmodelPpl();
        public ErrSeats err_seats = new ErrSeats();
        public EvtStatsInfo evt_stats_info = new EvtStatsInfo();
        public IceInfo ice_info = new IceInfo();
        public PlayoutCost playout_cost = new PlayoutCost();
        public PlayoutDelta playout_delta = new PlayoutDelta();
        public QosDeltaInfo qos_delta_info = new QosDeltaInfo();
        public QosSinglepassInfo qos_singlepass_info = new QosSinglepassInfo();
        public RealPpl real_ppl = new RealPpl();
        public RecordCost record_cost = new RecordCost();
        public RecordDelta record_delta = new RecordDelta();
        public RemoteQos remote_qos = new RemoteQos();
        public StatsDelay stats_delay = new StatsDelay();
        public StatsInfo stats_info = new StatsInfo();
        public StatsJitter stats_jitter = new StatsJitter();
        public ThreadMonitor thread_monitor = new ThreadMonitor();
        public VideoQos video_qos = new VideoQos();

        public static class CallReport {
            public int cmode;
            public int ctime;
            public String cu_result;
            public int err_sig_report;
            public String mgw;
            public int pt;
            public int reqack_cs;
            public int role;
            public int sflag;
            public String sp_info;
            public String timer_stat;
            public int uc_errseat;
            public int video_call;
        }

        public static class CandRtppInfo {
            public int num;
            public String rtppinfo;
        }

        public static class CodecRateBps {
            public int average;
            public int max;
            public int min;
        }

        public static class EmodelMos {
            public int average;
            public int max;
            public int min;
        }

        public static class EmodelPpl {
            public int average;
            public int max;
            public int min;
        }

        public static class ErrSeats {
            public int audio_device;
            public int audio_process;
            public int network;
        }

        public static class EvtStatsInfo {
            public int log_mcost;
            public int log_record;
            public int meg_mcost;
            public int meg_record;
            public int pcp_mcost;
            public int pcp_record;
            public int tcp_mcost;
            public int tcp_record;
            public int tmt_mcost;
            public int tmt_record;
        }

        public static class IceInfo {
            public int costms;
            public int ice_dura;
            public int ice_errcode;
            public String ice_socket_err;
            public int icestate;
            public int lo_nat;
            public int lo_type;
            public int multi_send;
            public int nego_t;
            public int p2p_pin;
            public int p2p_pin_rtt;
            public int re_nat;
            public int re_type;
            public int rely_pin;
            public int rely_pin_rtt;
            public String stun_server;
            public int switch_cnt;
            public int unilateral_rtpp_pin;
            public int unilateral_rtpp_pin_pre_aws;
            public int upnp_errcode;
            public int upnp_state;
        }

        public static class PlayoutCost {
            public int average;
            public int current;
            public int max;
            public int min;
        }

        public static class PlayoutDelta {
            public int average;
            public int current;
            public int max;
            public int min;
        }

        public static class QosDeltaInfo {
            public int delay_delta;
            public int jitter_delta;
            public int ppl_delta;
        }

        public static class QosSinglepassInfo {
            public int qos_avg;
        }

        public static class RealPpl {
            public int average;
            public int max;
            public int min;
        }

        public static class RecordCost {
            public int average;
            public int current;
            public int max;
            public int min;
        }

        public static class RecordDelta {
            public int average;
            public int current;
            public int max;
            public int min;
        }

        public static class RemoteQos {
            public String o_re_jitter;
            public String o_re_ppl;
            public int re_dta_jitter;
            public int re_dta_ppl;
            public int re_jitter;
            public int re_ppl;
        }

        public static class StatsDelay {
            public int average;
            public int max;
            public int min;
        }

        public static class StatsInfo {
            public int audio_rec_first;
            public int audio_rec_last;
            public String changed_ssrc;
            public String dnlink_singlepass_report_cnt;
            public String dnlink_singlepass_resume_cnt;
            public String invalid_pt;
            public int jitter_neteq_ave;
            public int jitter_neteq_max;
            public int jitter_neteq_min;
            public int net_bad_report_cnt;
            public int net_fec_i;
            public int net_fec_o;
            public int net_good_report_cnt;
            public int net_poor_report_cnt;
            public int neteq_bad_lost;
            public int neteq_dec_ave_vratio;
            public int neteq_interval_lost;
            public int neteq_lost_ave_ratio;
            public int neteq_lost_max_ratio;
            public int neteq_lost_min_ratio;
            public int neteq_random_lost;
            public int neteq_three_lost;
            public int neteq_two_lost;
            public int neteq_voice_acc;
            public int neteq_voice_exp;
            public String outlier_jitter;
            public String outlier_ppl;
            public String outlier_rtt;
            public int packets_enc_active;
            public int packets_enc_first;
            public int packets_enc_last;
            public int packets_enc_ofec;
            public int packets_enc_total;
            public int packets_neteq_cng;
            public int packets_neteq_expected;
            public int packets_neteq_ext;
            public int packets_neteq_lost;
            public int packets_receive;
            public int packets_send;
            public String replace_sockets;
            public int rtcp_rcv_interval_avg;
            public int rtcp_rcv_interval_max;
            public int rtcp_rcv_interval_min;
            public int rtp_rcv_bps_avg;
            public int rtp_rcv_bps_max;
            public int rtp_rcv_bps_min;
            public int rtp_snd_bps_avg;
            public int rtp_snd_bps_max;
            public int rtp_snd_bps_min;
            public int stats_rtcp_rcv;
            public int stats_rtcp_snd;
            public int targer_rate_bps_avg;
            public int targer_rate_bps_max;
            public int targer_rate_bps_min;
            public String uplink_singlepass_report_cnt;
            public String uplink_singlepass_resume_cnt;
        }

        public static class StatsJitter {
            public int average;
            public int max;
            public int min;
        }

        public static class ThreadMonitor {
            public int num;
            public String threadinfo;
        }

        public static class VideoQos {
            public int avg_cpu;
            public int avg_psnr;
            public int avg_rec_bitrate;
            public int avg_send_bitrate;
            public int capture_height;
            public int capture_width;
            public int first_dec_time_ms;
            public int first_rec_seq;
            public int first_rec_time_ms;
            public int first_send_seq;
            public int first_send_time_ms;
            public int jb_clear_times;
            public int max_cpu;
            public int max_psnr;
            public int max_rec_bitrate;
            public int max_send_bitrate;
            public int min_cpu;
            public int min_psnr;
            public int min_rec_bitrate;
            public int min_send_bitrate;
            public int percent_fps0to5;
            public int percent_fps10tox;
            public int percent_fps5to10;
            public int pli_rec_times;
            public int pli_send_times;
        }
    }
}

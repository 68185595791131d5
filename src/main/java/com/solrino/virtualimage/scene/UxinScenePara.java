/*
 * Plain data holders and integer codes for configuring an avatar scene. Public-field classes carry
 * model settings, component choices, bone weights and blendshape values, while groups of int
 * constants name parts, component slots, model kinds and animations. The holders have no logic,
 * and their fields start at Java defaults (0, 0.0f, null) until filled. The create factories
 * allocate nested objects up front, so callers can set sub-fields without null checks.
 * UxinSceneSync methods take an int part with an untyped Object, so the caller must pick the
 * holder that fits the code, and nothing here enforces that pairing.
 */
package com.solrino.virtualimage.scene;

public class UxinScenePara {

	/**
	 * Model-level settings, filled field by field by the caller; the three strings stay null and
	 * the ints stay 0 unless assigned.
	 */
	public static class ULModelPara {

		public String uid;
		public int sex;
		public int engine_ver;
		public String avator_categry;
		public String platform;
	}

	/**
	 * Input for UxinSceneSync.enterTakePhoto; createULTakePhotoPara gives a ready base and two
	 * empty-string paths instead of nulls.
	 */
	public static class ULTakePhotoPara {
		public ULComponentsBase base;
		public String model0_path;
		public String model1_path;
	}

	/**
	 * A base component paired with its own color; createULComponentsEyebrow allocates both so
	 * neither starts null.
	 */
	public static class ULComponentsEyebrow {
		public ULComponentsBase base;
		public ULColorModel color;

	}

	/**
	 * Two separately colored sub-parts; no factory here builds this class, so both fields stay
	 * null until each is set, for example from createULComponentsColor.
	 */
	public static class ULComponentsEyeballs {
		public ULComponentsColor style;
		public ULComponentsColor hlight;
	}

	/**
	 * Three hair layers, each a full ULComponentsColor, plus allColor as a color of its own; no
	 * factory here allocates this class, so all four fields start null.
	 */
	public static class ULComponentsHairs {
		public ULComponentsColor back;
		public ULComponentsColor front;
		public ULComponentsColor staying;
		public ULColorModel allColor;
	}

	// blendshape enum begine
	public static final int kUXBlendshape_Full = 0;
	/**
	 * Part codes for blendshape calls. The values are not contiguous: 27, 29, 30, 31 and 35 are
	 * unused, DynamicFace_Preview (32) sits below DynamicFace (33), and TalkerMatch_Guide is 36.
	 * So do not loop over the range or use a code as an array index.
	 */
	public static final int kUXBlendshape_Eyelid = 1;
	public static final int kUXBlendshape_Eyebrow = 2;
	public static final int kUXBlendshape_Eyeball = 3;
	public static final int kUXBlendshape_Nose = 4;
	public static final int kUXBlendshape_Mouth = 5;
	public static final int kUXBlendshape_Base = 6;

	public static final int kUXBlendshape_FrontHair = 7;
	public static final int kUXBlendshape_BackHair = 8;
	public static final int kUXBlendshape_StayingHair = 9;
	public static final int kUXBlendshape_Suits = 10;
	public static final int kUXBlendshape_Uppers = 11;

	public static final int kUXBlendshape_Bottoms = 12;
	public static final int kUXBlendshape_Socks = 13;
	public static final int kUXBlendshape_Shoes = 14;
	public static final int kUXBlendshape_Glass = 15;

	public static final int kUXBlendshape_Hatwear = 16;
	public static final int kUXBlendshape_Snapshot = 17;
	public static final int kUXBlendshape_hairColor = 18;
	public static final int kUXBlendshape_personalPage = 19;

	public static final int kUXBlendshape_Necklace = 20;
	public static final int kUXBlendshape_Palm = 21;
	public static final int kUXBlendshape_AllHair = 22;
	public static final int kUXBlendshape_EyeShadow = 23;

	public static final int kUXBlendshape_Lipstick = 24;
	public static final int kUXBlendshape_Paint = 25;
	public static final int kUXBlendshape_Skin = 26;
	public static final int kUXBlendshape_Avg = 28;
	public static final int kUXBlendshape_DynamicFace = 33;
	public static final int kUXBlendshape_DynamicFace_Preview = 32;
	public static final int kUXBlendshape_TalkerMatch = 34;
	public static final int kUXBlendshape_TalkerMatch_Guide = 36;

	/**
	 * A separate two-value code that is not a part code; its 0 and 1 equal kUXBlendshape_Full and
	 * kUXBlendshape_Eyelid, so only the parameter it is passed to decides its meaning.
	 */
	public static final int kUXMODELVERION_DINGZHI = 0;
	public static final int kUXMODELVERION_NIELIAN = 1;
	
	// blendshape enum end
	// components enum begine
	public static final int kUXDynamicComponents_Base = 0;

	/**
	 * Slot codes for component calls, with Base at 0 above. They run without gaps from 0 to 27,
	 * skip 28 and 29, then give AllHair 30 and Preset 31. They overlap the blendshape codes by
	 * number: 2 is Eyebrow there but Fronthair here, so a constant from the wrong group compiles
	 * and names another part.
	 */
	public static final int kUXDynamicComponents_Eyebrow = 1;
	public static final int kUXDynamicComponents_Fronthair = 2;
	public static final int kUXDynamicComponents_Backhair = 3;
	public static final int kUXDynamicComponents_Stayinghair = 4;
	public static final int kUXDynamicComponents_EyeballStyle = 5;
	public static final int kUXDynamicComponents_EyeballHighlight = 6;
	public static final int kUXDynamicComponents_EyelidsUp = 7;
	public static final int kUXDynamicComponents_EyelidsDown = 8;
	public static final int kUXDynamicComponents_EyelidsFold = 9;
	public static final int kUXDynamicComponents_Nose = 10;
	public static final int kUXDynamicComponents_Uppers = 11;
	public static final int kUXDynamicComponents_Bottoms = 12;
	public static final int kUXDynamicComponents_Suits = 13;
	public static final int kUXDynamicComponents_Shoes = 14;
	public static final int kUXDynamicComponents_Socks = 15;
	public static final int kUXDynamicComponents_Glass = 16;
	public static final int kUXDynamicComponents_Hatwear = 17;
	public static final int kUXDynamicComponents_HairAllcolor = 18;
	public static final int kUXDynamicComponents_Necklace = 19;
	public static final int kUXDynamicComponents_Palm = 20;
	public static final int kUXDynamicComponents_Blush = 21;
	public static final int kUXDynamicComponents_Eyeshadow = 22;
	public static final int kUXDynamicComponents_Lipstick = 23;
	public static final int kUXDynamicComponents_Paint = 24;

	public static final int kUXDynamicComponents_AvgPos = 25;
	public static final int kUXDynamicComponents_Skin = 26;
	public static final int kUXDynamicComponents_Eyelash = 27;
	public static final int kUXDynamicComponents_AllHair = 30;
	public static final int kUXDynamicComponents_Preset = 31;

	// components enum end

	public static class ULBoneWeightFull {
		/**
		 * Floats for face-wide bone controls; all start at 0.0f, and nothing in this class limits
		 * their range or checks them.
		 */
		public float all_x;
		public float all_y;
		public float all_y2;

		public float face_y;
		public float cheek_x;
		public float cheek_y;
		public float cheek_x2;
		public float cheek_bone_z;
		public float cheek_bone_y;
		public float cheek_x2_reverse;
		public float cheek_x23;
		public float jaw_s;
		public float jaw_z;
		public float jaw_y;
		public float jaw_y2;
		public float jaw_x;
		public float jaw_k;
		public float cheek_bone_y12;
		public float cheek_bone_z2;
		public float jaw_s12;

		public float forehead_x;
		public float forehead_z;
	}

	/**
	 * Nose bone controls, same contract as the face group: plain floats at 0.0f with no checks.
	 */
	public static class ULBoneWeightNose {
		public float nose_y;
		public float nose_z;

		public float nose_s;
		public float nose_z2;
		public float nose_zx;
		public float nose_zy;
		public float nose_z12;
		public float nose_x;
		public float nose_wing_up;
		public float nose_wing_z;

		public float nose_up_x;
		public float nose_wing_x;
		public float nose_up_y;
	}

	/**
	 * Eyelid bone controls; eye shape is split across this class and ULBoneWeightEyeball below, so
	 * a change to eye bones may need both.
	 */
	public static class ULBoneWeightEyelid {
		public float eyelid_up;
		public float eyelid_down;

		public float eyelid_z;

		public float eyelid_y;

		public float eyelid_out;
		public float eyelid_in;
		public float eyelid_s;
		public float eyelid_out2;

		public float eyelid_r;
		public float eyelid_x;
		public float eyelid_open;
		public float eyelid_in2;
		public float eyelid_m1;
		public float eyelid_m2;
	}

	/**
	 * Mouth bone controls, plain floats that start at 0.0f.
	 */
	public static class ULBoneWeightMouth {
		public float mouth_y;
		public float mouth_z;
		public float mouth_z2;
		public float mouthup_z;
		public float mouthdown_z;

		public float mouth_up;
		public float mouth_up_x;
		public float mouth_up_2;

		public float mouth_m12;
		public float mouth_m34;
		public float mouth_r;
		public float mouth_s;
		public float mouth_k;

		public float mouth_down;
		public float mouth_down_x;
		public float mouth_down_2;
		public float mouth_down_3;
		public float mouth_w;
		public float mouth_out;
	}

	/**
	 * Eyeball bone controls, distinct from the eyelid group above.
	 */
	public static class ULBoneWeightEyeball {
		public float eye_y;
		public float eye_up;
		public float eye_down;
		public float eye_s;
		public float eye_open;
		public float eye_out;
		public float eye_in;
		public float eye_r;
		public float eye_x;
		public float eyeball_x;
	}

	/**
	 * Eyebrow bone controls, plain floats with no range checks.
	 */
	public static class ULBoneWeightEyebrow {
		public float brow_y;
		public float brow_z;
		public float brow_m;
		public float brow_y2;
		public float brow_in;
		public float brow_out;
		public float brow_x;
	}

	/**
	 * Blendshape weights named by region and two poles, such as back_front or in_out; the name
	 * gives the direction pair, but this class fixes no sign convention or bounds.
	 */
	public static class ULBlendShapesFull {

		public float face_upper_back_front;
		public float face_lower_back_front;
		public float face_lower_width;
		public float cheek_in_out;
		public float cheek_up_down;
		public float cheek_front_back;
		public float jaw_width;
		public float jaw_front_back;
		public float jaw_bottom_down_up;
		public float jaw_end_front_back;
		public float jaw_end_width;
		public float jaw_end_extend;
		public float cheekbone_in_out;
		public float cheekbone_front_back;
		public float jaw_full_down_up;

	}

	/**
	 * Only three nose blendshapes, far fewer than the nose bone controls above.
	 */
	public static class ULBlendShapesNose {

		public float nose_down_up;
		public float nose_front_back;
		public float nose_bridge_front_back;

	}

	/**
	 * Eyelid and eye-placement blendshapes; the eye_with_face fields move or scale the eye as a
	 * whole rather than one lid.
	 */
	public static class ULBlendShapesEyelid {

		public float upper_eyelid_head_down_up;
		public float upper_eyelid_mid_down_up;
		public float upper_eyelid_tail_up;
		public float down_eyelid_head_down_up;
		public float down_eyelid_mid_down_up;
		public float down_eyelid_tail_down_up;
		public float eyelid_corner_head_in_out;
		public float eyelid_corner_tail_down_up;
		public float eye_with_face_in_out;
		public float eye_with_face_up_down;
		public float eye_with_face_x_small_large;
		public float eye_with_face_y_small_large;
		public float eye_with_face_front_back;
		public float eye_with_face_rotate_turnin_out;

	}

	public static class ULBlendShapesEyebrow {
		public float eyebrow_out;
		public float eyebrow_head_up_down;
		public float eyebrow_up_down;
		public float eyebrow_tail_up_down;
		public float eyebrow_rotate_up_down;

	}

	/**
	 * Eyeball size and height blendshapes, starting at 0.0f like the rest.
	 */
	public static class ULBlendShapesEyeball {

		public float eyeball_x_small_large;
		public float eyeball_y_small_large;
		public float eyeball_y_down_up;
	}

	/**
	 * Mouth position, lip thickness, corner, width and front blendshapes.
	 */
	public static class ULBlendShapesMouth {
		public float mouth_down_up;
		public float mouth_upperlip_thick;
		public float mouth_lowerlip_thick;
		public float mouth_corner_up;
		public float mouth_width;
		public float mouth_front;
	}

	/**
	 * The paths are set to empty strings rather than left null, so a caller who fills only base
	 * still passes no null path.
	 */
	public static ULTakePhotoPara createULTakePhotoPara() {
		ULTakePhotoPara para = new ULTakePhotoPara();
		para.base = new ULComponentsBase();
		para.model0_path = "";
		para.model1_path = "";
		return para;
	}

	/**
	 * Allocates both nested objects so callers can write eyebrow.color fields at once.
	 */
	public static ULComponentsEyebrow createULComponentsEyebrow() {
		ULComponentsEyebrow eyebrow = new ULComponentsEyebrow();
		eyebrow.base = new ULComponentsBase();
		eyebrow.color = new ULColorModel();
		return eyebrow;
	}

	/**
	 * Builds the holder that the eyeball and hair classes use for each sub-part, with base and
	 * color ready.
	 */
	public static ULComponentsColor createULComponentsColor() {
		ULComponentsColor color = new ULComponentsColor();
		color.base = new ULComponentsBase();
		color.color = new ULColorModel();
		return color;
	}

	/**
	 * Same as createULComponentsColor plus a second color, a_color, so all three nested fields are
	 * non-null.
	 */
	public static ULComponentsStyle createULComponentsStyle() {
		ULComponentsStyle style = new ULComponentsStyle();
		style.base = new ULComponentsBase();
		style.color = new ULColorModel();
		style.a_color = new ULColorModel();
		return style;
	}

	/**
	 * Animation ids. Unlike the blocks above these are not final, so they are not compile-time
	 * constants and cannot be switch case labels. Their values are 0 to 14, 16 and 20;
	 * LiveBreathing is 0 although LiveHello is listed first, and 15, 17, 18 and 19 are unused.
	 */
	public static int kUXAnim_LiveHello = 1;
	public static int kUXAnim_LiveBreathing = 0;
	public static int kUXAnim_BreathingMain = 2;
	public static int kUXAnim_BreathingRandom1 = 3;
	public static int kUXAnim_BreathingRandom2 = 4;
	public static int kUXAnim_BreathingRandom3 = 5;
	public static int    kUXAnim_Down				  =        6;
	public static int    kUXAnim_Hello				  =        7;
	public static int     kUXAnim_Shoes				  =       8;
	public static int     kUXAnim_Up				 =        9;

	public static int     kUXAnim_Suits				  =       10;
	public static int     kUXAnim_PinChingFace			  =     11;
	public static int     kUXAnim_Dancing				  =     12;
	public static int	  kUXAnim_ModelInitPose			  =	13;

	public static int 	  kUXAnim_AvgRandom				  =	14;
	public static int 	  kUXAnim_Click01				  =	16;
	public static int 	  kUXAnim_TalkerGuide			  =	20;


}

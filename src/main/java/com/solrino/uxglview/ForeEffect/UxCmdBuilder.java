/*
 * Builds JSON command strings for the particle module. Each static method puts "Particle" under
 * "module" and a nested object under "content", then returns the JSON as text. The nested object
 * holds an "action" and, where needed, a "particleType". UxForeEffectView passes these strings
 * through dealCmd to the native onCommand.
 */
package com.solrino.uxglview.ForeEffect;

import org.json.JSONObject;

public class UxCmdBuilder {
    static public String UX_KEY_MODULE = "module";
    static public String UX_KEY_ACTION = "action";
    static public String UX_KEY_CONTENT = "content";

    /**
     * Example: ShowParticle(2001) yields module "Particle" with content
     * {"action":"showParticle","particleType":2001}. If a put throws, the exception is swallowed
     * and the object is returned as filled so far.
     */
    static public String ShowParticle(int particleType){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(UX_KEY_MODULE, "Particle");

            JSONObject contentCmd = new JSONObject();
            contentCmd.put(UX_KEY_ACTION,"showParticle");
            contentCmd.put("particleType",particleType);
            jsonObject.put(UX_KEY_CONTENT,contentCmd);
        }catch (Exception er){

        }
        return jsonObject.toString();
    }

    static public String HideParticle(int particleType){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(UX_KEY_MODULE, "Particle");

            JSONObject contentCmd = new JSONObject();
            contentCmd.put(UX_KEY_ACTION,"hideParticle");
            contentCmd.put("particleType",particleType);
            jsonObject.put(UX_KEY_CONTENT,contentCmd);
        }catch (Exception er){

        }
        return jsonObject.toString();
    }

    /**
     * The content carries only the action, with no particleType key.
     */
    static public String HideAllParticle(){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(UX_KEY_MODULE, "Particle");

            JSONObject contentCmd = new JSONObject();
            contentCmd.put(UX_KEY_ACTION,"hideAllParticles");
            jsonObject.put(UX_KEY_CONTENT,contentCmd);
        }catch (Exception er){

        }
        return jsonObject.toString();
    }
}

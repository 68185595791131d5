/*
 * Eight int particle-effect codes, 2001 through 2008, matching the int particleType that
 * UxCmdBuilder writes into commands.
 */
package com.solrino.uxglview.ForeEffect;

public class UxCommonInfo {

    public static final int UxParticleSakura = 2001;
    public static final int UxParticleFireworm = 2002;
    public static final int UxParticleFlowstar = 2003;
    public static final int UxParticleRain = 2004;
    public static final int UxParticleFog = 2005;
    public static final int UxParticleFeather = 2006;
    public static final int UxParticleSnow = 2007;
    public static final int UxParticleBurning = 2008;
}

// Stand-in for Custom Skyboxes' sky kinds: the day sky and the night sky.
package org.cotii.customskyboxes.client.sky;

public enum SkyboxType {
    DAY_SKY,
    NIGHT_SKY
}

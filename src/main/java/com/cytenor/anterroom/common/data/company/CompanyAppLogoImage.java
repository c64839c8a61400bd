/*
 * App logo whose image path is resolved against the app-center image folder instead of being used
 * as stored.
 */
package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;

public class CompanyAppLogoImage extends AppLogoImage

{
    @Override
    public String getImage() {
        // For example, a stored Image "x.png" is returned as Constant.APPCENTER_IMAGE_PATH +
        // "x.png"; nothing is returned bare.
        return Constant.APPCENTER_IMAGE_PATH + Image;
    }

}

/*
 * Forwards each ad-library listener callback to the matching optional AdBanner field, which is
 * read at call time, and ignores the callback when that field is null. The two-argument a goes to
 * onFailed; the other callbacks go to onLoaded, onPresented, onClicked and onLeftApp.
 */
package libs.ads;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.e_2;

class AdListenerAdapter implements AdListener { 
  final AdBanner owner; 

  AdListenerAdapter(AdBanner owner) { 
    this.owner = owner; 
  } 
   
  @Override
  public void a(Ad adView) { 
    if (owner.onLoaded != null) { 
      owner.onLoaded.onAdEvent(adView); 
    } 
  } 
   
  @Override
  public void b(Ad adView) { 
    if (owner.onPresented != null) { 
      owner.onPresented.onAdEvent(adView); 
    } 
  } 
   
  @Override
  public void d(Ad adView) { 
    if (owner.onClicked != null) { 
      owner.onClicked.onAdEvent(adView); 
    } 
  } 
   
  @Override
  public void a(Ad adView, e_2 error) { 
    if (owner.onFailed != null) { 
      owner.onFailed.onAdFailed(adView, error); 
    } 
  } 
   
  @Override
  public void c(Ad adView) { 
    if (owner.onLeftApp != null) { 
      owner.onLeftApp.onAdEvent(adView); 
    } 
  } 
}

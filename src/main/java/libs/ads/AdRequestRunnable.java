/*
 * Runs on the banner's handler: it builds a request and loads it into whatever adView the banner
 * holds at that moment. Keywords are added only in test mode.
 */
package libs.ads;

import com.google.ads.AdRequest;

class AdRequestRunnable implements Runnable { 
  final AdBanner owner; 

  AdRequestRunnable(AdBanner owner) { 
    this.owner = owner; 
  } 
   
  @Override 
  public void run(){ 
    AdRequest adRequest = new AdRequest();
    
    if (owner.testMode) {
      adRequest.a(AdRequest.a);
      if (!AdBanner.keywords.equals("")) {
        adRequest.a(AdBanner.keywords);
      }
    }
    
    owner.adView.loadAd(adRequest); 
  } 
}

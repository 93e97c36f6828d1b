package com.dravemex.dravemex.activities;
import com.dravemex.dravemex.testing.AppTest;
import org.junit.Test;
import org.junit.Before;
import android.content.Intent;
public class ProbeTest extends AppTest {
@org.junit.Rule public org.junit.rules.TestName name = new org.junit.rules.TestName();
@Before public void in() throws Exception { System.out.println("PROBE-START " + name.getMethodName()); Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("PROBE-UNCAUGHT " + t); e.printStackTrace(System.out); }); Seller.signIn(port); }

@Test public void AddEditAdvertiseActivityNew() { start(AddEditAdvertiseActivityNew.class, new Intent()); advance(3000); System.out.println("PROBE-OK AddEditAdvertiseActivityNew"); }
@Test public void AddEditAdvertiseSuccessActivity() { start(AddEditAdvertiseSuccessActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK AddEditAdvertiseSuccessActivity"); }
@Test public void AutoRenewAdListingActivity() { start(AutoRenewAdListingActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK AutoRenewAdListingActivity"); }
@Test public void AdHighlightActivity() { start(AdHighlightActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK AdHighlightActivity"); }
@Test public void AdsStatisticActivity() { start(AdsStatisticActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK AdsStatisticActivity"); }
@Test public void AccountOverviewActivity() { start(AccountOverviewActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK AccountOverviewActivity"); }
@Test public void ImageGridActivity() { start(ImageGridActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK ImageGridActivity"); }
@Test public void WriteTextOnImageActivity() { start(WriteTextOnImageActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK WriteTextOnImageActivity"); }
@Test public void AdsLimitPkgListActivity() { start(AdsLimitPkgListActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK AdsLimitPkgListActivity"); }
@Test public void AdsLimitSummaryPackageActivity() { start(AdsLimitSummaryPackageActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK AdsLimitSummaryPackageActivity"); }
@Test public void RepostPackageListActivity() { start(RepostPackageListActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK RepostPackageListActivity"); }
@Test public void SummaryRepostActivity() { start(SummaryRepostActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK SummaryRepostActivity"); }
@Test public void RepostPlansActivity() { start(RepostPlansActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK RepostPlansActivity"); }
@Test public void PromotedPackageSelectActivity() { start(PromotedPackageSelectActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK PromotedPackageSelectActivity"); }
@Test public void PromotedPackagePurchaseActivity() { start(PromotedPackagePurchaseActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK PromotedPackagePurchaseActivity"); }
@Test public void PromotedAdsCategoryListActivity() { start(PromotedAdsCategoryListActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK PromotedAdsCategoryListActivity"); }
@Test public void PromotedAdsPackageActivity() { start(PromotedAdsPackageActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK PromotedAdsPackageActivity"); }
@Test public void PromotedAdsPackageItemListActivity() { start(PromotedAdsPackageItemListActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK PromotedAdsPackageItemListActivity"); }
@Test public void PaidPackageActivity() { start(PaidPackageActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK PaidPackageActivity"); }
@Test public void PaidPackageAdListActivity() { start(PaidPackageAdListActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK PaidPackageAdListActivity"); }
@Test public void BannerPlansActivity() { start(BannerPlansActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK BannerPlansActivity"); }
@Test public void BannerPlanUploadMainActivity() { start(BannerPlanUploadMainActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK BannerPlanUploadMainActivity"); }
@Test public void BannerPlanPurchaseSuccessActivity() { start(BannerPlanPurchaseSuccessActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK BannerPlanPurchaseSuccessActivity"); }
@Test public void BannerAboutActivity() { start(BannerAboutActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK BannerAboutActivity"); }
@Test public void BannerSelectAdActivity() { start(BannerSelectAdActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK BannerSelectAdActivity"); }
@Test public void BannerSubmitSuccessActivity() { start(BannerSubmitSuccessActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK BannerSubmitSuccessActivity"); }
@Test public void MyProductsActivity() { start(MyProductsActivity.class, new Intent()); advance(3000); System.out.println("PROBE-OK MyProductsActivity"); }
}
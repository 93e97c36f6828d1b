// R8-renamed name kept by the code for ScrollingPagerIndicator's ViewPagerAttacher (see
// ru/tinkoff/scrollingpagerindicator/ScrollingPagerIndicator.java).
package u8;

public class e extends ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher {
}

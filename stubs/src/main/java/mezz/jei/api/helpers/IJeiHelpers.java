// Stand-in for the JEI 1.16.5 API (not the real JEI): JEI's helpers.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}

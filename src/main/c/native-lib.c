/* native-lib, which AppInfo's static block loads. AppInfo.getVuforiaCKey hides a key and nothing
 * calls it, so this library defines nothing. */

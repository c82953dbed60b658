/*
 * Builds a fixed table of places, each holding an (x, y) point and a zoom factor, and offers a
 * nearest-entry lookup and a name-to-text decoder over that table. Every x comes from passing a
 * longitude in degrees to LocationHandler.getLongitudeFloat, and every y from passing a latitude
 * to LocationHandler.getLatitudeFloat, each with a null second argument. Both calls run once per
 * constant while the enum class initializes. findClosest compares a query point against the stored
 * x and y, so it must be given values in that same converted space. formatString turns a
 * constant's name into readable text by decoding runs of underscores.
 */
package com.fenvatix.artofearthify.utils;

/**
 * The constant names double as display names. Java identifiers cannot hold apostrophes, hyphens,
 * commas or spaces, so the names encode them as runs of four, three, two and one underscore, and
 * formatString decodes them. Declaration order also matters: findClosest scans in this order and
 * keeps the earlier constant when two are equally near.
 */
public enum LocationData {
    /**
     * First constant in declaration order, so it seeds the search in findClosest and is what that
     * method returns when no distance compares smaller, for example when a NaN query coordinate
     * makes every comparison false. The third argument is the zoom. Across the table it ranges
     * from 0.36f to 0.84f, with wide entries such as RUSSIAN_FEDERATION and CANADA at the top and
     * tiny ones such as HOLY_SEE at the bottom.
     */
    AFGHANISTAN(LocationHandler.getLongitudeFloat(67.7034313, null), LocationHandler.getLatitudeFloat(33.9340384, null), 0.42f),
    ALAND_ISLANDS(LocationHandler.getLongitudeFloat(20.3711715, null), LocationHandler.getLatitudeFloat(60.1995487, null), 0.39f),
    ALBANIA(LocationHandler.getLongitudeFloat(20.1605717, null), LocationHandler.getLatitudeFloat(41.1529058, null), 0.45f),
    ALGERIA(LocationHandler.getLongitudeFloat(1.6666663, null), LocationHandler.getLatitudeFloat(28.0289837, null), 0.48f),
    AMERICAN_SAMOA(LocationHandler.getLongitudeFloat(-170.6950175, null), LocationHandler.getLatitudeFloat(-14.3064071, null), 0.366f),
    ANDORRA(LocationHandler.getLongitudeFloat(1.5976721, null), LocationHandler.getLatitudeFloat(42.5422699, null), 0.366f),
    ANGOLA(LocationHandler.getLongitudeFloat(17.8770032, null), LocationHandler.getLatitudeFloat(-11.2135241, null), 0.45f),
    ANGUILLA(LocationHandler.getLongitudeFloat(-63.0566336, null), LocationHandler.getLatitudeFloat(18.2232706, null), 0.375f),
    /**
     * The longitude is the double literal 0d rather than a seven-decimal value. It takes the same
     * path through getLongitudeFloat as every other entry.
     */
    ANTARCTICA(LocationHandler.getLongitudeFloat(0d, null), LocationHandler.getLatitudeFloat(-69.6354154, null), 0.72f),
    ANTIGUA_AND_BARBUDA(LocationHandler.getLongitudeFloat(-61.783491, null), LocationHandler.getLatitudeFloat(17.0869391, null), 0.45f),
    ARGENTINA(LocationHandler.getLongitudeFloat(-63.5989206, null), LocationHandler.getLatitudeFloat(-38.4192641, null), 0.72f),
    ARMENIA(LocationHandler.getLongitudeFloat(45.0407411, null), LocationHandler.getLatitudeFloat(40.0706185, null), 0.45f),
    ARUBA(LocationHandler.getLongitudeFloat(-69.9649462, null), LocationHandler.getLatitudeFloat(12.517572, null), 0.366f),
    AUSTRALIA(LocationHandler.getLongitudeFloat(133.775136, null), LocationHandler.getLatitudeFloat(-25.2743983, null), 0.72f),
    AUSTRIA(LocationHandler.getLongitudeFloat(13.3457347, null), LocationHandler.getLatitudeFloat(47.6964719, null), 0.45f),
    AZERBAIJAN(LocationHandler.getLongitudeFloat(47.615563, null), LocationHandler.getLatitudeFloat(40.1521651, null), 0.45f),
    BAHAMAS(LocationHandler.getLongitudeFloat(-76.5935076, null), LocationHandler.getLatitudeFloat(24.0877465, null), 0.48f),
    BAHRAIN(LocationHandler.getLongitudeFloat(50.6014985, null), LocationHandler.getLatitudeFloat(25.9434256, null), 0.42f),
    BANGLADESH(LocationHandler.getLongitudeFloat(90.356331, null), LocationHandler.getLatitudeFloat(23.684994, null), 0.42f),
    BARBADOS(LocationHandler.getLongitudeFloat(-59.5355639, null), LocationHandler.getLatitudeFloat(13.1901325, null), 0.366f),
    BELARUS(LocationHandler.getLongitudeFloat(27.9775789, null), LocationHandler.getLatitudeFloat(53.7169415, null), 0.51f),
    BELGIUM(LocationHandler.getLongitudeFloat(4.4764595, null), LocationHandler.getLatitudeFloat(50.5010789, null), 0.48f),
    BELIZE(LocationHandler.getLongitudeFloat(-88.3596575, null), LocationHandler.getLatitudeFloat(17.1907805, null), 0.42f),
    BENIN(LocationHandler.getLongitudeFloat(2.3100051, null), LocationHandler.getLatitudeFloat(9.3217214, null), 0.45f),
    BERMUDA(LocationHandler.getLongitudeFloat(-64.7670827, null), LocationHandler.getLatitudeFloat(32.3191775, null), 0.366f),
    BHUTAN(LocationHandler.getLongitudeFloat(90.4358528, null), LocationHandler.getLatitudeFloat(27.5314205, null), 0.42f),
    /**
     * Only underscores are rewritten by formatString, so this name comes out as "PLURINATIONAL
     * STATE OF BOLIVIA", still upper case.
     */
    PLURINATIONAL_STATE_OF_BOLIVIA(LocationHandler.getLongitudeFloat(-63.5493965, null), LocationHandler.getLatitudeFloat(-16.2837065, null), 0.63f),
    /**
     * The double underscore encodes a comma plus space, so formatString yields "BONAIRE, SINT
     * EUSTATIUS AND SABA".
     */
    BONAIRE__SINT_EUSTATIUS_AND_SABA(LocationHandler.getLongitudeFloat(-68.308183, null), LocationHandler.getLatitudeFloat(12.1683718, null), 0.375f),
    BOSNIA_AND_HERZEGOVINA(LocationHandler.getLongitudeFloat(17.6721508, null), LocationHandler.getLatitudeFloat(43.9165389, null), 0.45f),
    BOTSWANA(LocationHandler.getLongitudeFloat(24.6871044, null), LocationHandler.getLatitudeFloat(-22.342841, null), 0.48f),
    BOUVET_ISLAND(LocationHandler.getLongitudeFloat(3.3605883, null), LocationHandler.getLatitudeFloat(-54.4221749, null), 0.366f),
    BRAZIL(LocationHandler.getLongitudeFloat(-51.9253, null), LocationHandler.getLatitudeFloat(-14.235, null), 0.69f),
    BRITISH_INDIAN_OCEAN_TERRITORY(LocationHandler.getLongitudeFloat(72.4242508, null), LocationHandler.getLatitudeFloat(-7.3346232, null), 0.375f),
    BRUNEI_DARUSSALAM(LocationHandler.getLongitudeFloat(114.7196266, null), LocationHandler.getLatitudeFloat(4.5242486, null), 0.42f),
    BULGARIA(LocationHandler.getLongitudeFloat(25.4833039, null), LocationHandler.getLatitudeFloat(42.7249925, null), 0.45f),
    BURKINA_FASO(LocationHandler.getLongitudeFloat(-1.5584094, null), LocationHandler.getLatitudeFloat(12.2395, null), 0.42f),
    BURUNDI(LocationHandler.getLongitudeFloat(29.9255829, null), LocationHandler.getLatitudeFloat(-3.3896077, null), 0.39f),
    CAMBODIA(LocationHandler.getLongitudeFloat(104.9806145, null), LocationHandler.getLatitudeFloat(11.9879665, null), 0.45f),
    CAMEROON(LocationHandler.getLongitudeFloat(12.3445856, null), LocationHandler.getLatitudeFloat(7.3696495, null), 0.48f),
    /**
     * The coordinates are whole degrees (-96.0, 56.0) and go through the same conversion as the
     * rest. The zoom of 0.78f is shared with GREENLAND and is exceeded only by RUSSIAN_FEDERATION.
     */
    CANADA(LocationHandler.getLongitudeFloat(-96.0, null), LocationHandler.getLatitudeFloat(56.0, null), 0.78f),
    CAPE_VERDE(LocationHandler.getLongitudeFloat(-23.6051721, null), LocationHandler.getLatitudeFloat(15.120142, null), 0.375f),
    CAYMAN_ISLANDS(LocationHandler.getLongitudeFloat(-81.2523601, null), LocationHandler.getLatitudeFloat(19.3298586, null), 0.366f),
    CENTRAL_AFRICAN_REPUBLIC(LocationHandler.getLongitudeFloat(20.9367017, null), LocationHandler.getLatitudeFloat(6.6194073, null), 0.48f),
    CHAD(LocationHandler.getLongitudeFloat(18.7350005, null), LocationHandler.getLatitudeFloat(15.446105, null), 0.6f),
    CHILE(LocationHandler.getLongitudeFloat(-71.0574941, null), LocationHandler.getLatitudeFloat(-36.739055, null), 0.75f),
    CHINA(LocationHandler.getLongitudeFloat(104.1361118, null), LocationHandler.getLatitudeFloat(35.8592948, null), 0.72f),
    CHRISTMAS_ISLAND(LocationHandler.getLongitudeFloat(105.6229817, null), LocationHandler.getLatitudeFloat(-10.4912311, null), 0.375f),
    COCOS_ISLANDS(LocationHandler.getLongitudeFloat(96.8417393, null), LocationHandler.getLatitudeFloat(-12.1708739, null), 0.39f),
    COLOMBIA(LocationHandler.getLongitudeFloat(-72.9301367, null), LocationHandler.getLatitudeFloat(4.1156735, null), 0.48f),
    COMOROS(LocationHandler.getLongitudeFloat(43.3725967, null), LocationHandler.getLatitudeFloat(-11.6519809, null), 0.42f),
    CONGO(LocationHandler.getLongitudeFloat(14.8965794, null), LocationHandler.getLatitudeFloat(-0.6605788, null), 0.45f),
    DEMOCRATIC_REPUBLIC_OF_THE_CONGO(LocationHandler.getLongitudeFloat(21.7500603, null), LocationHandler.getLatitudeFloat(-4.0335162, null), 0.54f),
    COOK_ISLANDS(LocationHandler.getLongitudeFloat(-159.7777595, null), LocationHandler.getLatitudeFloat(-21.2357745, null), 0.375f),
    COSTA_RICA(LocationHandler.getLongitudeFloat(-84.2541844, null), LocationHandler.getLatitudeFloat(9.6301892, null), 0.42f),
    CROATIA(LocationHandler.getLongitudeFloat(16.4688717, null), LocationHandler.getLatitudeFloat(44.4737849, null), 0.45f),
    CUBA(LocationHandler.getLongitudeFloat(-79.6017351, null), LocationHandler.getLatitudeFloat(21.5513258, null), 0.45f),
    CURACAO(LocationHandler.getLongitudeFloat(-68.9495816, null), LocationHandler.getLatitudeFloat(12.2135221, null), 0.39f),
    CYPRUS(LocationHandler.getLongitudeFloat(33.4366038, null), LocationHandler.getLatitudeFloat(35.1697515, null), 0.42f),
    CZECH_REPUBLIC(LocationHandler.getLongitudeFloat(15.4749126, null), LocationHandler.getLatitudeFloat(49.8037633, null), 0.42f),
    DENMARK(LocationHandler.getLongitudeFloat(9.5155848, null), LocationHandler.getLatitudeFloat(55.9396761, null), 0.45f),
    DJIBOUTI(LocationHandler.getLongitudeFloat(42.5883476, null), LocationHandler.getLatitudeFloat(11.8226699, null), 0.39f),
    DOMINICA(LocationHandler.getLongitudeFloat(-61.3600668, null), LocationHandler.getLatitudeFloat(15.4238729, null), 0.375f),
    DOMINICAN_REPUBLIC(LocationHandler.getLongitudeFloat(-70.1654584, null), LocationHandler.getLatitudeFloat(18.7009047, null), 0.39f),
    ECUADOR(LocationHandler.getLongitudeFloat(-78.1368875, null), LocationHandler.getLatitudeFloat(-1.7929665, null), 0.42f),
    EGYPT(LocationHandler.getLongitudeFloat(30.7956597, null), LocationHandler.getLatitudeFloat(26.8357675, null), 0.45f),
    EL_SALVADOR(LocationHandler.getLongitudeFloat(-88.9053364, null), LocationHandler.getLatitudeFloat(13.8029939, null), 0.39f),
    EQUATORIAL_GUINEA(LocationHandler.getLongitudeFloat(10.317782, null), LocationHandler.getLatitudeFloat(1.6195138, null), 0.375f),
    ERITREA(LocationHandler.getLongitudeFloat(39.7881626, null), LocationHandler.getLatitudeFloat(15.1879664, null), 0.42f),
    ESTONIA(LocationHandler.getLongitudeFloat(24.9872555, null), LocationHandler.getLatitudeFloat(58.5974875, null), 0.42f),
    ETHIOPIA(LocationHandler.getLongitudeFloat(40.498867, null), LocationHandler.getLatitudeFloat(9.149175, null), 0.48f),
    FALKLAND_ISLANDS(LocationHandler.getLongitudeFloat(-59.5318429, null), LocationHandler.getLatitudeFloat(-51.8142779, null), 0.42f),
    FAROE_ISLANDS(LocationHandler.getLongitudeFloat(-6.9729703, null), LocationHandler.getLatitudeFloat(61.8925022, null), 0.39f),
    FIJI(LocationHandler.getLongitudeFloat(179.2583049, null), LocationHandler.getLatitudeFloat(-17.4624892, null), 0.42f),
    FINLAND(LocationHandler.getLongitudeFloat(26.0673, null), LocationHandler.getLatitudeFloat(64.9147, null), 0.54f),
    FRANCE(LocationHandler.getLongitudeFloat(1.7191036, null), LocationHandler.getLatitudeFloat(46.71109, null), 0.66f),
    FRENCH_GUIANA(LocationHandler.getLongitudeFloat(-53.0875742, null), LocationHandler.getLatitudeFloat(3.9332383, null), 0.39f),
    FRENCH_POLYNESIA(LocationHandler.getLongitudeFloat(-149.3729275, null), LocationHandler.getLatitudeFloat(-17.6874094, null), 0.366f),
    FRENCH_SOUTHERN_TERRITORIES(LocationHandler.getLongitudeFloat(69.5828104, null), LocationHandler.getLatitudeFloat(-49.1306765, null), 0.375f),
    GABON(LocationHandler.getLongitudeFloat(11.6098045, null), LocationHandler.getLatitudeFloat(-0.8201314, null), 0.42f),
    GAMBIA(LocationHandler.getLongitudeFloat(-15.3061209, null), LocationHandler.getLatitudeFloat(13.4457859, null), 0.39f),
    GEORGIA(LocationHandler.getLongitudeFloat(43.3713615, null), LocationHandler.getLatitudeFloat(42.3207845, null), 0.45f),
    GERMANY(LocationHandler.getLongitudeFloat(10.4541194, null), LocationHandler.getLatitudeFloat(51.1642292, null), 0.69f),
    GHANA(LocationHandler.getLongitudeFloat(-1.0307118, null), LocationHandler.getLatitudeFloat(7.9527706, null), 0.42f),
    GIBRALTAR(LocationHandler.getLongitudeFloat(-5.3529174, null), LocationHandler.getLatitudeFloat(36.1319767, null), 0.375f),
    GREECE(LocationHandler.getLongitudeFloat(23.8102717, null), LocationHandler.getLatitudeFloat(38.2749497, null), 0.48f),
    GREENLAND(LocationHandler.getLongitudeFloat(-42.1736914, null), LocationHandler.getLatitudeFloat(69.6354163, null), 0.78f),
    GRENADA(LocationHandler.getLongitudeFloat(-61.6935167, null), LocationHandler.getLatitudeFloat(12.1099685, null), 0.366f),
    GUADELOUPE(LocationHandler.getLongitudeFloat(-61.4054001, null), LocationHandler.getLatitudeFloat(16.1730949, null), 0.375f),
    GUAM(LocationHandler.getLongitudeFloat(144.7874584, null), LocationHandler.getLatitudeFloat(13.4502076, null), 0.375f),
    GUATEMALA(LocationHandler.getLongitudeFloat(-90.2299096, null), LocationHandler.getLatitudeFloat(15.7778664, null), 0.42f),
    GUERNSEY(LocationHandler.getLongitudeFloat(-2.5881123, null), LocationHandler.getLatitudeFloat(49.4630653, null), 0.375f),
    GUINEA(LocationHandler.getLongitudeFloat(-11.3580296, null), LocationHandler.getLatitudeFloat(9.9327629, null), 0.42f),
    /**
     * Three underscores encode a hyphen, giving "GUINEA-BISSAU". This works only because "___" is
     * replaced before "__". In the opposite order the run would become ", " plus a space, giving
     * "GUINEA,  BISSAU".
     */
    GUINEA___BISSAU(LocationHandler.getLongitudeFloat(-15.16962, null), LocationHandler.getLatitudeFloat(11.7723463, null), 0.42f),
    GUYANA(LocationHandler.getLongitudeFloat(-58.9530125, null), LocationHandler.getLatitudeFloat(4.8556759, null), 0.42f),
    HAITI(LocationHandler.getLongitudeFloat(-73.0513321, null), LocationHandler.getLatitudeFloat(19.0558462, null), 0.375f),
    HEARD_ISLAND_AND_MCDONALD_ISLANDS(LocationHandler.getLongitudeFloat(73.5136616, null), LocationHandler.getLatitudeFloat(-53.0765818, null), 0.375f),
    /**
     * 0.36f is the smallest zoom in the table, shared with PITCAIRN_ISLANDS and
     * UNITED_STATES_MINOR_OUTLYING_ISLANDS.
     */
    HOLY_SEE(LocationHandler.getLongitudeFloat(12.4520834, null), LocationHandler.getLatitudeFloat(41.9038795, null), 0.36f),
    HONDURAS(LocationHandler.getLongitudeFloat(-86.241341, null), LocationHandler.getLatitudeFloat(14.7503821, null), 0.42f),
    HONG_KONG(LocationHandler.getLongitudeFloat(114.1535941, null), LocationHandler.getLatitudeFloat(22.3700556, null), 0.39f),
    HUNGARY(LocationHandler.getLongitudeFloat(19.5057541, null), LocationHandler.getLatitudeFloat(47.1611615, null), 0.39f),
    ICELAND(LocationHandler.getLongitudeFloat(-19.0211697, null), LocationHandler.getLatitudeFloat(64.9312762, null), 0.45f),
    INDIA(LocationHandler.getLongitudeFloat(78.96288, null), LocationHandler.getLatitudeFloat(20.593684, null), 0.57f),
    INDONESIA(LocationHandler.getLongitudeFloat(118.0148634, null), LocationHandler.getLatitudeFloat(-2.548926, null), 0.72f),
    ISLAMIC_REPUBLIC_OF_IRAN(LocationHandler.getLongitudeFloat(53.6830157, null), LocationHandler.getLatitudeFloat(32.4207423, null), 0.51f),
    IRAQ(LocationHandler.getLongitudeFloat(43.6847595, null), LocationHandler.getLatitudeFloat(33.2209265, null), 0.45f),
    IRELAND(LocationHandler.getLongitudeFloat(-8.3320801, null), LocationHandler.getLatitudeFloat(53.428665, null), 0.45f),
    ISLE_OF_MAN(LocationHandler.getLongitudeFloat(-4.569504, null), LocationHandler.getLatitudeFloat(54.2312716, null), 0.375f),
    ISRAEL(LocationHandler.getLongitudeFloat(35.0818155, null), LocationHandler.getLatitudeFloat(31.4117257, null), 0.39f),
    ITALY(LocationHandler.getLongitudeFloat(12.5736108, null), LocationHandler.getLatitudeFloat(41.29246, null), 0.69f),
    IVORY_COAST(LocationHandler.getLongitudeFloat(-5.547545, null), LocationHandler.getLatitudeFloat(7.5455112, null), 0.45f),
    JAMAICA(LocationHandler.getLongitudeFloat(-77.2760026, null), LocationHandler.getLatitudeFloat(18.1155174, null), 0.39f),
    JAPAN(LocationHandler.getLongitudeFloat(136.4664008, null), LocationHandler.getLatitudeFloat(37.4900318, null), 0.48f),
    JERSEY(LocationHandler.getLongitudeFloat(-2.1326328, null), LocationHandler.getLatitudeFloat(49.2111266, null), 0.366f),
    JORDAN(LocationHandler.getLongitudeFloat(37.1297454, null), LocationHandler.getLatitudeFloat(31.279862, null), 0.42f),
    KAZAKHSTAN(LocationHandler.getLongitudeFloat(66.9045434, null), LocationHandler.getLatitudeFloat(48.005284, null), 0.72f),
    KENYA(LocationHandler.getLongitudeFloat(37.9083264, null), LocationHandler.getLatitudeFloat(0.1768696, null), 0.45f),
    KIRIBATI(LocationHandler.getLongitudeFloat(-157.3626011, null), LocationHandler.getLatitudeFloat(1.8709185, null), 0.366f),
    KOSOVO(LocationHandler.getLongitudeFloat(21.0001, null), LocationHandler.getLatitudeFloat(42.5833, null), 0.39f),
    KUWAIT(LocationHandler.getLongitudeFloat(47.491749, null), LocationHandler.getLatitudeFloat(29.3140762, null), 0.375f),
    KYRGYZSTAN(LocationHandler.getLongitudeFloat(74.7387787, null), LocationHandler.getLatitudeFloat(41.2228055, null), 0.45f),
    /**
     * Four underscores encode an apostrophe, so formatString yields "LAO PEOPLE'S DEMOCRATIC
     * REPUBLIC".
     */
    LAO_PEOPLE____S_DEMOCRATIC_REPUBLIC(LocationHandler.getLongitudeFloat(103.889022, null), LocationHandler.getLatitudeFloat(18.206296, null), 0.48f),
    LATVIA(LocationHandler.getLongitudeFloat(24.6057484, null), LocationHandler.getLatitudeFloat(56.8801729, null), 0.42f),
    LEBANON(LocationHandler.getLongitudeFloat(35.863749, null), LocationHandler.getLatitudeFloat(33.8735578, null), 0.39f),
    LESOTHO(LocationHandler.getLongitudeFloat(28.2334698, null), LocationHandler.getLatitudeFloat(-29.62319, null), 0.39f),
    LIBERIA(LocationHandler.getLongitudeFloat(-9.4217515, null), LocationHandler.getLatitudeFloat(6.4336999, null), 0.42f),
    LIBYA(LocationHandler.getLongitudeFloat(17.2692101, null), LocationHandler.getLatitudeFloat(26.3347113, null), 0.51f),
    LIECHTENSTEIN(LocationHandler.getLongitudeFloat(9.553635, null), LocationHandler.getLatitudeFloat(47.1594184, null), 0.366f),
    LITHUANIA(LocationHandler.getLongitudeFloat(23.8948016, null), LocationHandler.getLatitudeFloat(55.1735998, null), 0.42f),
    LUXEMBOURG(LocationHandler.getLongitudeFloat(6.13332, null), LocationHandler.getLatitudeFloat(49.8152995, null), 0.366f),
    MACAU(LocationHandler.getLongitudeFloat(113.5629425, null), LocationHandler.getLatitudeFloat(22.1634178, null), 0.366f),
    THE_FORMER_YUGOSLAV_REPUBLIC_OF_MACEDONIA(LocationHandler.getLongitudeFloat(21.743258, null), LocationHandler.getLatitudeFloat(41.6137143, null), 0.39f),
    MADAGASCAR(LocationHandler.getLongitudeFloat(46.8344597, null), LocationHandler.getLatitudeFloat(-18.7792678, null), 0.48f),
    MALAWI(LocationHandler.getLongitudeFloat(34.3015278, null), LocationHandler.getLatitudeFloat(-13.2512161, null), 0.42f),
    MALAYSIA(LocationHandler.getLongitudeFloat(109.6181485, null), LocationHandler.getLatitudeFloat(4.140634, null), 0.45f),
    MALDIVES(LocationHandler.getLongitudeFloat(73.5361034, null), LocationHandler.getLatitudeFloat(1.9772469, null), 0.366f),
    MALI(LocationHandler.getLongitudeFloat(-3.9861092, null), LocationHandler.getLatitudeFloat(17.5739347, null), 0.48f),
    MALTA(LocationHandler.getLongitudeFloat(14.3795242, null), LocationHandler.getLatitudeFloat(35.9440174, null), 0.375f),
    MARSHALL_ISLANDS(LocationHandler.getLongitudeFloat(165.3133111, null), LocationHandler.getLatitudeFloat(11.6040209, null), 0.375f),
    MARTINIQUE(LocationHandler.getLongitudeFloat(-61.0198104, null), LocationHandler.getLatitudeFloat(14.6336817, null), 0.375f),
    MAURITANIA(LocationHandler.getLongitudeFloat(-10.951734, null), LocationHandler.getLatitudeFloat(21.0078589, null), 0.45f),
    MAURITIUS(LocationHandler.getLongitudeFloat(57.6755, null), LocationHandler.getLatitudeFloat(-20.20665, null), 0.375f),
    MAYOTTE(LocationHandler.getLongitudeFloat(45.1590997, null), LocationHandler.getLatitudeFloat(-12.8210325, null), 0.375f),
    MEXICO(LocationHandler.getLongitudeFloat(-102.5375005, null), LocationHandler.getLatitudeFloat(23.6260333, null), 0.6f),
    FEDERAL_STATES_OF_MICRONESIA(LocationHandler.getLongitudeFloat(158.2150717, null), LocationHandler.getLatitudeFloat(6.8874813, null), 0.375f),
    REPUBLIC_OF_MOLDOVA(LocationHandler.getLongitudeFloat(28.3896969, null), LocationHandler.getLatitudeFloat(46.9803875, null), 0.39f),
    MONACO(LocationHandler.getLongitudeFloat(7.4244581, null), LocationHandler.getLatitudeFloat(43.7383229, null), 0.366f),
    MONGOLIA(LocationHandler.getLongitudeFloat(103.8347844, null), LocationHandler.getLatitudeFloat(46.8651082, null), 0.66f),
    MONTENEGRO(LocationHandler.getLongitudeFloat(19.3957785, null), LocationHandler.getLatitudeFloat(42.7044223, null), 0.39f),
    MONTSERRAT(LocationHandler.getLongitudeFloat(-62.1927489, null), LocationHandler.getLatitudeFloat(16.7494365, null), 0.375f),
    MOROCCO(LocationHandler.getLongitudeFloat(-7.0849336, null), LocationHandler.getLatitudeFloat(31.794525, null), 0.45f),
    MOZAMBIQUE(LocationHandler.getLongitudeFloat(35.5273354, null), LocationHandler.getLatitudeFloat(-18.6696553, null), 0.51f),
    MYANMAR(LocationHandler.getLongitudeFloat(96.6710399, null), LocationHandler.getLatitudeFloat(19.0734647, null), 0.6f),
    NAMIBIA(LocationHandler.getLongitudeFloat(18.4929993, null), LocationHandler.getLatitudeFloat(-22.967062, null), 0.48f),
    NAURU(LocationHandler.getLongitudeFloat(166.9342384, null), LocationHandler.getLatitudeFloat(-0.5284144, null), 0.366f),
    NEPAL(LocationHandler.getLongitudeFloat(84.12576, null), LocationHandler.getLatitudeFloat(28.3973623, null), 0.42f),
    THE_NETHERLANDS(LocationHandler.getLongitudeFloat(5.291266, null), LocationHandler.getLatitudeFloat(52.132633, null), 0.375f),
    NEW_CALEDONIA(LocationHandler.getLongitudeFloat(165.8517014, null), LocationHandler.getLatitudeFloat(-21.2107283, null), 0.375f),
    NEW_ZEALAND(LocationHandler.getLongitudeFloat(172.4662705, null), LocationHandler.getLatitudeFloat(-43.3744881, null), 0.42f),
    NICARAGUA(LocationHandler.getLongitudeFloat(-85.1411896, null), LocationHandler.getLatitudeFloat(12.8691653, null), 0.39f),
    NIGER(LocationHandler.getLongitudeFloat(8.0828506, null), LocationHandler.getLatitudeFloat(17.5968801, null), 0.45f),
    NIGERIA(LocationHandler.getLongitudeFloat(8.6774567, null), LocationHandler.getLatitudeFloat(9.077751, null), 0.45f),
    NIUE(LocationHandler.getLongitudeFloat(-169.8620867, null), LocationHandler.getLatitudeFloat(-19.0542682, null), 0.366f),
    NORFOLK_ISLAND(LocationHandler.getLongitudeFloat(167.9543925, null), LocationHandler.getLatitudeFloat(-29.0328267, null), 0.366f),
    /**
     * The same four-underscore apostrophe encoding applies here, decoding to "DEMOCRATIC PEOPLE'S
     * REPUBLIC OF KOREA".
     */
    DEMOCRATIC_PEOPLE____S_REPUBLIC_OF_KOREA(LocationHandler.getLongitudeFloat(127.4310054, null), LocationHandler.getLatitudeFloat(40.3424611, null), 0.42f),
    NORTHERN_MARIANA_ISLANDS(LocationHandler.getLongitudeFloat(145.7065244, null), LocationHandler.getLatitudeFloat(15.1063896, null), 0.375f),
    NORWAY(LocationHandler.getLongitudeFloat(17.888237, null), LocationHandler.getLatitudeFloat(64.5783089, null), 0.57f),
    OMAN(LocationHandler.getLongitudeFloat(55.9196996, null), LocationHandler.getLatitudeFloat(21.5278654, null), 0.42f),
    PAKISTAN(LocationHandler.getLongitudeFloat(69.3532207, null), LocationHandler.getLatitudeFloat(30.3894007, null), 0.42f),
    PALAU(LocationHandler.getLongitudeFloat(134.4340941, null), LocationHandler.getLatitudeFloat(7.3663307, null), 0.375f),
    STATE_OF_PALESTINE(LocationHandler.getLongitudeFloat(35.227163, null), LocationHandler.getLatitudeFloat(31.947351, null), 0.39f),
    PANAMA(LocationHandler.getLongitudeFloat(-80.1053645, null), LocationHandler.getLatitudeFloat(8.4255193, null), 0.39f),
    PAPUA_NEW_GUINEA(LocationHandler.getLongitudeFloat(148.9638467, null), LocationHandler.getLatitudeFloat(-6.2645902, null), 0.42f),
    PARAGUAY(LocationHandler.getLongitudeFloat(-58.4483065, null), LocationHandler.getLatitudeFloat(-23.4380203, null), 0.45f),
    PERU(LocationHandler.getLongitudeFloat(-74.9904165, null), LocationHandler.getLatitudeFloat(-9.1951786, null), 0.54f),
    PHILIPPINES(LocationHandler.getLongitudeFloat(122.6217542, null), LocationHandler.getLatitudeFloat(11.6978352, null), 0.51f),
    PITCAIRN_ISLANDS(LocationHandler.getLongitudeFloat(-128.3242353, null), LocationHandler.getLatitudeFloat(-24.3767451, null), 0.36f),
    POLAND(LocationHandler.getLongitudeFloat(19.1343786, null), LocationHandler.getLatitudeFloat(51.9189046, null), 0.51f),
    PORTUGAL(LocationHandler.getLongitudeFloat(-7.8536599, null), LocationHandler.getLatitudeFloat(39.557191, null), 0.42f),
    PUERTO_RICO(LocationHandler.getLongitudeFloat(-66.3526747, null), LocationHandler.getLatitudeFloat(18.1987192, null), 0.39f),
    QATAR(LocationHandler.getLongitudeFloat(51.1966577, null), LocationHandler.getLatitudeFloat(25.3271054, null), 0.375f),
    REUNION(LocationHandler.getLongitudeFloat(55.5264794, null), LocationHandler.getLatitudeFloat(-21.1306889, null), 0.375f),
    ROMANIA(LocationHandler.getLongitudeFloat(25.0094303, null), LocationHandler.getLatitudeFloat(45.9442858, null), 0.42f),
    /**
     * 0.84f is the largest zoom in the table.
     */
    RUSSIAN_FEDERATION(LocationHandler.getLongitudeFloat(105.318756, null), LocationHandler.getLatitudeFloat(61.52401, null), 0.84f),
    RWANDA(LocationHandler.getLongitudeFloat(29.8805778, null), LocationHandler.getLatitudeFloat(-1.9437057, null), 0.39f),
    SAINT_BARTHELEMY(LocationHandler.getLongitudeFloat(-62.8338521, null), LocationHandler.getLatitudeFloat(17.9139222, null), 0.375f),
    /**
     * The double underscore becomes ", " and the single ones become spaces, giving "SAINT HELENA,
     * ASCENSION AND TRISTAN DA CUNHA".
     */
    SAINT_HELENA__ASCENSION_AND_TRISTAN_DA_CUNHA(LocationHandler.getLongitudeFloat(-5.7114846, null), LocationHandler.getLatitudeFloat(-15.9655282, null), 0.366f),
    SAINT_KITTS_AND_NEVIS(LocationHandler.getLongitudeFloat(-62.7019638, null), LocationHandler.getLatitudeFloat(17.2561791, null), 0.375f),
    SAINT_LUCIA(LocationHandler.getLongitudeFloat(-60.9763851, null), LocationHandler.getLatitudeFloat(13.9095248, null), 0.366f),
    SAINT_MARTIN(LocationHandler.getLongitudeFloat(-63.0618597, null), LocationHandler.getLatitudeFloat(18.0858547, null), 0.366f),
    SAINT_PIERRE_AND_MIQUELON(LocationHandler.getLongitudeFloat(-56.2622848, null), LocationHandler.getLatitudeFloat(46.9466881, null), 0.375f),
    SAINT_VINCENT_AND_THE_GRENADINES(LocationHandler.getLongitudeFloat(-61.197096, null), LocationHandler.getLatitudeFloat(13.252818, null), 0.375f),
    SAMOA(LocationHandler.getLongitudeFloat(-172.1047677, null), LocationHandler.getLatitudeFloat(-13.7583109, null), 0.375f),
    SAN_MARINO(LocationHandler.getLongitudeFloat(12.4600933, null), LocationHandler.getLatitudeFloat(43.9428779, null), 0.366f),
    SAO_TOME_AND_PRINCIPE(LocationHandler.getLongitudeFloat(6.6105643, null), LocationHandler.getLatitudeFloat(0.1996951, null), 0.375f),
    SAUDI_ARABIA(LocationHandler.getLongitudeFloat(45.107849, null), LocationHandler.getLatitudeFloat(24.266906, null), 0.45f),
    SENEGAL(LocationHandler.getLongitudeFloat(-14.4392276, null), LocationHandler.getLatitudeFloat(14.5001717, null), 0.45f),
    SERBIA(LocationHandler.getLongitudeFloat(20.9224158, null), LocationHandler.getLatitudeFloat(44.2107675, null), 0.42f),
    SEYCHELLES(LocationHandler.getLongitudeFloat(55.4494781, null), LocationHandler.getLatitudeFloat(-4.6838871, null), 0.375f),
    SIERRA_LEONE(LocationHandler.getLongitudeFloat(-11.7868289, null), LocationHandler.getLatitudeFloat(8.4494988, null), 0.39f),
    SINGAPORE(LocationHandler.getLongitudeFloat(103.8454093, null), LocationHandler.getLatitudeFloat(1.3146631, null), 0.366f),
    SINT_MAARTEN(LocationHandler.getLongitudeFloat(-63.0681114, null), LocationHandler.getLatitudeFloat(18.0347188, null), 0.366f),
    SLOVAKIA(LocationHandler.getLongitudeFloat(19.696058, null), LocationHandler.getLatitudeFloat(48.6737532, null), 0.39f),
    SLOVENIA(LocationHandler.getLongitudeFloat(14.9860106, null), LocationHandler.getLatitudeFloat(46.1491664, null), 0.39f),
    SOLOMON_ISLANDS(LocationHandler.getLongitudeFloat(159.1873907, null), LocationHandler.getLatitudeFloat(-9.2263493, null), 0.39f),
    SOMALIA(LocationHandler.getLongitudeFloat(46.2037008, null), LocationHandler.getLatitudeFloat(5.1632866, null), 0.48f),
    SOUTH_AFRICA(LocationHandler.getLongitudeFloat(24.6727135, null), LocationHandler.getLatitudeFloat(-28.4792625, null), 0.54f),
    SOUTH_GEORGIA_AND_THE_SOUTH_SANDWICH_ISLANDS(LocationHandler.getLongitudeFloat(-36.9869112, null), LocationHandler.getLatitudeFloat(-54.4306908, null), 0.375f),
    REPUBLIC_OF_KOREA(LocationHandler.getLongitudeFloat(127.096405, null), LocationHandler.getLatitudeFloat(35.8615124, null), 0.42f),
    SOUTH_SUDAN(LocationHandler.getLongitudeFloat(29.6949232, null), LocationHandler.getLatitudeFloat(7.8626845, null), 0.45f),
    SPAIN(LocationHandler.getLongitudeFloat(-3.713, null), LocationHandler.getLatitudeFloat(40.2085, null), 0.57f),
    SRI_LANKA(LocationHandler.getLongitudeFloat(80.7718, null), LocationHandler.getLatitudeFloat(7.8731, null), 0.366f),
    SUDAN(LocationHandler.getLongitudeFloat(30.1995791, null), LocationHandler.getLatitudeFloat(15.7860696, null), 0.54f),
    SURINAME(LocationHandler.getLongitudeFloat(-56.0246345, null), LocationHandler.getLatitudeFloat(3.9232946, null), 0.39f),
    SWAZILAND(LocationHandler.getLongitudeFloat(31.4629694, null), LocationHandler.getLatitudeFloat(-26.5179414, null), 0.39f),
    SWEDEN(LocationHandler.getLongitudeFloat(17.5671981, null), LocationHandler.getLatitudeFloat(62.1983366, null), 0.57f),
    SWITZERLAND(LocationHandler.getLongitudeFloat(8.22421, null), LocationHandler.getLatitudeFloat(46.8131873, null), 0.39f),
    SYRIAN_ARAB_REPUBLIC(LocationHandler.getLongitudeFloat(39.0464523, null), LocationHandler.getLatitudeFloat(34.8149145, null), 0.42f),
    /**
     * The double underscore decodes to a comma, giving "PROVINCE OF CHINA, TAIWAN".
     */
    PROVINCE_OF_CHINA__TAIWAN(LocationHandler.getLongitudeFloat(121.0211024, null), LocationHandler.getLatitudeFloat(23.553118, null), 0.366f),
    TAJIKISTAN(LocationHandler.getLongitudeFloat(71.2479841, null), LocationHandler.getLatitudeFloat(38.8581784, null), 0.42f),
    UNITED_REPUBLIC_OF_TANZANIA(LocationHandler.getLongitudeFloat(34.8924826, null), LocationHandler.getLatitudeFloat(-6.3728253, null), 0.48f),
    THAILAND(LocationHandler.getLongitudeFloat(101.490104, null), LocationHandler.getLatitudeFloat(13.03887, null), 0.42f),
    /**
     * The triple underscore decodes to a hyphen, giving "TIMOR-LESTE".
     */
    TIMOR___LESTE(LocationHandler.getLongitudeFloat(126.1369154, null), LocationHandler.getLatitudeFloat(-8.794744, null), 0.375f),
    TOGO(LocationHandler.getLongitudeFloat(0.8325041, null), LocationHandler.getLatitudeFloat(8.6259267, null), 0.42f),
    TOKELAU(LocationHandler.getLongitudeFloat(-171.8182111, null), LocationHandler.getLatitudeFloat(-9.1668337, null), 0.366f),
    TONGA(LocationHandler.getLongitudeFloat(-175.1285432, null), LocationHandler.getLatitudeFloat(-21.2417886, null), 0.39f),
    TRINIDAD_AND_TOBAGO(LocationHandler.getLongitudeFloat(-61.4191414, null), LocationHandler.getLatitudeFloat(10.4437128, null), 0.375f),
    TUNISIA(LocationHandler.getLongitudeFloat(9.5607653, null), LocationHandler.getLatitudeFloat(33.7931605, null), 0.39f),
    TURKEY(LocationHandler.getLongitudeFloat(35.240741, null), LocationHandler.getLatitudeFloat(38.9573415, null), 0.63f),
    TURKMENISTAN(LocationHandler.getLongitudeFloat(59.5775989, null), LocationHandler.getLatitudeFloat(38.963802, null), 0.45f),
    TURKS_AND_CAICOS_ISLANDS(LocationHandler.getLongitudeFloat(-71.9721177, null), LocationHandler.getLatitudeFloat(21.7081886, null), 0.375f),
    TUVALU(LocationHandler.getLongitudeFloat(178.6799214, null), LocationHandler.getLatitudeFloat(-7.4784418, null), 0.366f),
    UGANDA(LocationHandler.getLongitudeFloat(32.3032414, null), LocationHandler.getLatitudeFloat(1.3707295, null), 0.42f),
    UKRAINE(LocationHandler.getLongitudeFloat(31.1828699, null), LocationHandler.getLatitudeFloat(48.383022, null), 0.6f),
    UNITED_ARAB_EMIRATES(LocationHandler.getLongitudeFloat(53.9396418, null), LocationHandler.getLatitudeFloat(24.3505839, null), 0.39f),
    UNITED_KINGDOM(LocationHandler.getLongitudeFloat(-3.4433, null), LocationHandler.getLatitudeFloat(55.3618, null), 0.45f),
    UNITED_STATES_OF_AMERICA(LocationHandler.getLongitudeFloat(-95.665, null), LocationHandler.getLatitudeFloat(37.6, null), 0.72f),
    UNITED_STATES_MINOR_OUTLYING_ISLANDS(LocationHandler.getLongitudeFloat(166.6280441, null), LocationHandler.getLatitudeFloat(19.295374, null), 0.36f),
    URUGUAY(LocationHandler.getLongitudeFloat(-55.811697, null), LocationHandler.getLatitudeFloat(-32.5583168, null), 0.45f),
    UZBEKISTAN(LocationHandler.getLongitudeFloat(64.5735819, null), LocationHandler.getLatitudeFloat(41.381166, null), 0.6f),
    VANUATU(LocationHandler.getLongitudeFloat(167.595411, null), LocationHandler.getLatitudeFloat(-15.4492793, null), 0.375f),
    BOLIVARIAN_REPUBLIC_OF_VENEZUELA(LocationHandler.getLongitudeFloat(-69.4146705, null), LocationHandler.getLatitudeFloat(5.1632955, null), 0.48f),
    VIETNAM(LocationHandler.getLongitudeFloat(105.8066925, null), LocationHandler.getLatitudeFloat(15.9030623, null), 0.48f),
    BRITISH_VIRGIN_ISLANDS(LocationHandler.getLongitudeFloat(-64.5854311, null), LocationHandler.getLatitudeFloat(18.4180894, null), 0.366f),
    UNITED_STATES_VIRGIN_ISLANDS(LocationHandler.getLongitudeFloat(-64.8671634, null), LocationHandler.getLatitudeFloat(18.3434415, null), 0.375f),
    WALLIS_AND_FUTUNA(LocationHandler.getLongitudeFloat(-178.0908626, null), LocationHandler.getLatitudeFloat(-14.3013291, null), 0.366f),
    WESTERN_SAHARA(LocationHandler.getLongitudeFloat(-12.8855964, null), LocationHandler.getLatitudeFloat(24.2183123, null), 0.45f),
    YEMEN(LocationHandler.getLongitudeFloat(48.1748476, null), LocationHandler.getLatitudeFloat(15.5539046, null), 0.42f),
    ZAMBIA(LocationHandler.getLongitudeFloat(27.8493049, null), LocationHandler.getLatitudeFloat(-13.1403507, null), 0.45f),
    /**
     * The semicolon ends the constant list. values() returns the constants in the order written
     * above, and that is the order findClosest scans them in.
     */
    ZIMBABWE(LocationHandler.getLongitudeFloat(29.1528018, null), LocationHandler.getLatitudeFloat(-19.0169211, null), 0.45f);

    /**
     * Converted longitude, set once by the constructor. The field is public and not final, so any
     * code can overwrite it. Each constant exists only once, so such a write changes the point
     * seen by every holder of the constant and by every later findClosest search.
     */
    public float x;
    /**
     * Converted latitude, following the same rules as x: written at construction, public and
     * mutable, and compared by findClosest against the query's y.
     */
    public float y;

    /**
     * Per-entry zoom factor, stored but never read by any code in this enum. findClosest ignores
     * it, so an entry with a large zoom wins no more often than one with a small zoom.
     */
    public float zoom;

    /**
     * Runs once per constant during class initialization, after its argument expressions have been
     * evaluated, including both LocationHandler conversions. It stores the three values without
     * checking them, so whatever the conversions return, including NaN, is kept as is.
     */
    LocationData(float x, float y, float zoom) {
        // The assignments follow the same x, y, zoom order as the three arguments in every
        // constant above. Swapping two arguments in a constant would silently exchange axes for
        // that entry.
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    /**
     * Linear nearest-neighbour search that visits every constant once in declaration order. It
     * replaces the current best only when a strictly smaller distance is found. The result is
     * never null, because the enum has constants and the first loop pass always sets closest. xIn
     * and yIn must be in the same space as x and y, that is, values of the kind getLongitudeFloat
     * and getLatitudeFloat produce.
     */
    public static LocationData findClosest(float xIn, float yIn) {
        // null marks that no candidate has been seen yet; the first iteration replaces it.
        LocationData closest = null;
        // values() returns a new array on each call, so every findClosest invocation allocates
        // one. The array follows declaration order.
        for (LocationData location : LocationData.values()) {
            // Seeding with the first constant avoids measuring against a null closest. After that,
            // the seed loses only to an entry strictly nearer.
            if (closest == null) {
                closest = location;
                // Skips the distance test for the seed, which would otherwise compare the entry
                // with itself.
                continue;
            }
            // Compares straight-line distances in the (x, y) plane. Subtractions and squares are
            // done in float and widened to double for Math.sqrt; because sqrt is increasing, the
            // outcome is the same as comparing the squared sums. The strict < means ties keep the
            // earlier constant. Example: a query at (3, 4) is 5 from a current best at (0, 0) and
            // 3 from a candidate at (3, 1), so the candidate takes over. A NaN query coordinate
            // makes every distance NaN and every < false, so the first constant is returned.
            if (Math.sqrt((xIn - location.x) * (xIn - location.x) + (yIn - location.y) * (yIn - location.y)) < Math.sqrt((xIn - closest.x) * (xIn - closest.x) + (yIn - closest.y) * (yIn - closest.y))) {
                // After this swap, later entries must beat the new best's distance, which is
                // recomputed from closest's fields on every pass.
                closest = location;
            }
        }
        // Returns the nearest entry after all constants have been checked. The caller receives the
        // shared enum constant itself, so its public fields are the same ones every other user
        // sees.
        return closest;
    }

    /**
     * Decodes an underscore-encoded name into display text with four chained replace calls, and
     * their order is required. Longer runs are handled first so their underscores are not consumed
     * by shorter patterns. Letter case is untouched, so an upper-case constant name stays upper
     * case. Any string is accepted, not just constant names, and a null argument throws
     * NullPointerException at the first replace. Example: "ANTIGUA_AND_BARBUDA" becomes "ANTIGUA
     * AND BARBUDA".
     */
    public static String formatString(String in) {
        // Each replace scans left to right for non-overlapping matches, so a run longer than four
        // underscores gets split. For example, five underscores become an apostrophe followed by a
        // space. The chain maps "____" to "'", "___" to "-", "__" to ", " and "_" to " ", and
        // because the last step replaces every remaining single underscore, the result never
        // contains one.
        return in
                .replace("____", "'")
                .replace("___", "-")
                .replace("__", ", ")
                .replace("_", " ");
    }

}

package com.teltavia.cq.famous.dataclass;

import com.teltavia.cq.dataclass.RecommendDataClass;

/**
 * 描    述: 名家列表 (mj/list and mj/recommend in the columnist search). The reply has the shape
 * of RecommendDataClass (data.dataList of columnists), which the search screen also parses from
 * the same text.
 */
public class MyFamousListData2 extends RecommendDataClass {
}

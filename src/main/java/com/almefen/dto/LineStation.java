package com.almefen.dto;

import java.io.Serializable;

/*路线站点*/
public class LineStation implements Serializable {
}

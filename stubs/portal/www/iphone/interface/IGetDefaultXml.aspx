<?xml version="1.0" encoding="utf-8"?>
<AdNodes>
  <AdNode type="1">
    <title>长江夜景直播</title>
    <imgurl>http://mobiletv.example/images/ad1.png</imgurl>
    <adurl>http://mobiletv.example/video/night.mp4</adurl>
  </AdNode>
  <AdNode type="2">
    <title>新闻早班车</title>
    <imgurl>http://mobiletv.example/images/ad2.png</imgurl>
    <adurl>http://mobiletv.example/iphone/news/index.aspx?tid=1&amp;page=1</adurl>
  </AdNode>
  <AdNode type="2">
    <title>美食周末</title>
    <imgurl>http://mobiletv.example/images/ad3.png</imgurl>
    <adurl>http://mobiletv.example/iphone/fashion/index.aspx</adurl>
  </AdNode>
</AdNodes>
